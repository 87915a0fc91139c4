/*
 * Renders CustomOutLineTextField on its own under Robolectric, types into it in three steps, and
 * checks that maxLength drops characters past the limit while keeping the ones up to it. The
 * ExternalResource rule has order 0, so it registers ComponentActivity with the shadow package
 * manager before the compose rule launches that activity to host the content.
 */
package com.lorrodex.ui.composables

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.text.input.TextFieldValue
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomOutLineTextFieldTest {
    // The compose rule starts a bare ComponentActivity, which the app's manifest does not declare.
    @get:Rule(order = 0) val registerActivity = object : ExternalResource() {
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }
    @get:Rule(order = 1) val rule = createComposeRule()

    @Test
    fun inputPastMaxLengthIsDropped() {
        val phone = mutableStateOf(TextFieldValue(""))
        // The field is found by its label text, so each input below goes to the same node.
        rule.setContent { CustomOutLineTextField(state = phone, label = "شماره موبایل", placeholder = "", maxLength = 11) }
        rule.onNodeWithText("شماره موبایل").performTextInput("0912345678")
        rule.onNodeWithText("شماره موبایل").performTextInput("9")
        // Ten characters plus the 9 reach 11, which is the maxLength. This 1 would make 12, so the
        // state must stay at 09123456789.
        rule.onNodeWithText("شماره موبایل").performTextInput("1")
        assertEquals("09123456789", phone.value.text)
    }
}
