/*
 * Tests account behaviour partly through MainActivity's ViewModels called directly and partly
 * through screens reached by navigating to a route. The rule launches MainActivity before each
 * test. The tests read or change the shared stub server's records, and each signed-in test gets
 * its own phone number. The validation test needs no stub state: it feeds inputs to the ViewModels
 * and compares the messages they return.
 */
package com.lorrodex.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import com.lorrodex.di.accountManger.module.AccountMangerModule
import com.lorrodex.TestApp
import com.lorrodex.stub.StubServer
import com.lorrodex.ui.activities.MainActivity
import com.lorrodex.viewModel.auth.AuthenticationViewModel
import com.lorrodex.viewModel.signUp.SignUpViewModel
import androidx.compose.ui.text.input.TextFieldValue
import java.io.File
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The account jobs through MainActivity's screens and ViewModels against the stub server. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * The stub is shared by all tests in the class. The phone counter lives for the whole test
     * run.
     */
    companion object {
        private lateinit var stub: StubServer
        /**
         * A counter added to every new number, so two numbers made in the same nanosecond still
         * differ.
         */
        private var phones = 0

        @BeforeClass @JvmStatic
        fun startStub() {
            stub = TestApp.startStub()
        }

        @AfterClass @JvmStatic
        fun stopStub() = stub.stop()
    }

    /**
     * This rule launches MainActivity itself before each test and exposes it as compose.activity.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val accounts get() = AccountMangerModule.provideAccountManager(compose.activity)

    /**
     * "0912" is followed by seven zero-padded digits, giving 11 in all. For example, a remainder
     * of 1234 with the counter reaching 1 gives 1235 and "09120001235".
     */
    private fun newPhone() = "0912%07d".format(System.nanoTime() % 9_000_000 + ++phones)

    private fun open(route: String) {
        // Navigation must run on the UI thread. It jumps straight to the route without going
        // through the drawer or tabs.
        compose.runOnUiThread { compose.activity.navController.navigate(route) }
        compose.waitForIdle()
    }

    /**
     * Fails the test if the condition is still false after 10 seconds.
     */
    private fun waitFor(what: () -> Boolean) = compose.waitUntil(10_000) { what() }

    /**
     * Matching is exact by default here, unlike the shown helper of AccountJobsTest.
     */
    private fun waitForText(text: String, substring: Boolean = false) =
        waitFor { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

    private fun signIn(): String = newPhone().also { TestApp.signIn(stub, it) }

    @Test
    fun validationRulesOfPhoneNationalIdCardAndIban() {
        // validatePhone returns an empty string for a valid number and a message otherwise.
        val signUp = ViewModelProvider(compose.activity)[SignUpViewModel::class.java]
        assertEquals("شماره تلفن خالی است", signUp.validatePhone(""))
        // Ten digits are refused whether or not they start with zero. The eleven Persian digits
        // below are accepted, so Persian digits count as digits.
        assertEquals("شماره تلفن نادرست است", signUp.validatePhone("9123456789"))
        assertEquals("شماره تلفن نادرست است", signUp.validatePhone("0912345678"))
        assertEquals("", signUp.validatePhone("۰۹۱۲۳۴۵۶۷۸۹"))

        val auth = ViewModelProvider(compose.activity)[AuthenticationViewModel::class.java]
        // The last callback receives the error message. The result stays "ok" when that callback
        // is not called.
        fun stepOne(name: String, id: String): String {
            var result = "ok"
            auth.stepOneValidation(TextFieldValue(name), TextFieldValue(id), {}, { result = it })
            return result
        }
        assertEquals("نام و نام خانوادگی خالی وارد شده", stepOne("", "0012345678"))
        assertEquals("کد ملی خالی وارد شده", stepOne("علی", ""))
        assertEquals("کد ملی باید 10 رقم باشد", stepOne("علی", "001234567"))
        assertEquals("ok", stepOne("علی", "0012345678"))

        val photo = Uri.parse("file:///photo.jpg")
        fun stepTwo(card: String, iban: String, uri: Uri? = photo): String {
            var result = "ok"
            auth.stepTwoValidation(TextFieldValue(card), TextFieldValue(iban), uri, {}, { result = it })
            return result
        }
        val iban = "120000000000000000000001"
        assertEquals("شماره کارت خالی وارد شده", stepTwo("", iban))
        assertEquals("کارت بانکی باید 16 رقم باشد", stepTwo("603799123456789", iban))
        // With an invalid card number, the card error comes before the IBAN length error. The
        // order of checks is empty card, card length, card validity, IBAN length, then photo.
        assertEquals("کارت بانکی اشتباه وارد شده", stepTwo("1111111111111111", "12"))
        assertEquals("کارت بانکی اشتباه وارد شده", stepTwo("1111111111111111", iban))
        assertEquals("شماره شبا باید 24 رقم باشد", stepTwo("6037991234567890", "12"))
        assertEquals("عکس کارت بانکی خالی وارد شده", stepTwo("6037991234567890", iban, null))
        assertEquals("ok", stepTwo("6037991234567890", iban))

        var stepThree = "ok"
        // The national ID photo is checked before the selfie. With both missing, only its message
        // comes back.
        auth.stepThreeValidation(null, null, {}, { stepThree = it })
        assertEquals("عکسکارت ملی خالی وارد شده", stepThree)
        auth.stepThreeValidation(photo, null, {}, { stepThree = it })
        assertEquals("عکس سلفی خالی وارد شده", stepThree)
    }

    @Test
    fun profileShowsTheUsersDetailsAndVerifiedCards() {
        val phone = signIn()
        // One temp file of 64 zero bytes serves as all three photos.
        val photo = Uri.fromFile(File.createTempFile("photo", ".jpg").apply { writeBytes(ByteArray(64)) })
        val auth = ViewModelProvider(compose.activity)[AuthenticationViewModel::class.java]
        // authenticateTheUser is started on the UI thread, and the test then waits for the stub's
        // record.
        compose.runOnUiThread {
            auth.authenticateTheUser("علی رضایی", "0012345678", "6037991234567890", "120000000000000000000001", photo, photo, photo)
        }
        waitFor { stub.records(phone, "identity").isNotEmpty() }
        // Both the identity and the card are accepted on the stub before the profile opens, so the
        // profile shows them as verified.
        stub.setIdentityState(phone, "accept")
        stub.setCardState(phone, "6037991234567890", "accept")
        open("profile")
        waitForText("علی رضایی", substring = true)
        // The national ID is shown in Persian digits.
        compose.onNodeWithText("۰۰۱۲۳۴۵۶۷۸", substring = true).assertExists()
        compose.onNodeWithText("وضعیت احراز :  احراز شده", substring = true).assertExists()
        waitForText("۶۰۳۷ ۹۹۱۲ ۳۴۵۶ ۷۸۹۰") // the cards come with a call of their own
        // The IBAN is shown with "IR", a space, and Persian digits.
        compose.onNodeWithText("IR ۱۲۰۰۰۰۰۰۰۰۰۰۰۰۰۰۰۰۰۰۰۰۰۱").assertExists()
    }

    @Test
    fun aPrivateMessageIsListedAndMarkedRead() {
        val phone = signIn()
        // The message is added on the stub before the notification page opens, so the page's first
        // load lists it.
        stub.addPrivateMessage(phone, "واریز", "واریز شما انجام شد")
        open("notification")
        waitForText("پیام‌های خصوصی")
        compose.onNodeWithText("پیام‌های خصوصی").performClick()
        waitForText("واریز")
        compose.onNodeWithText("واریز").performClick()
        // Opening the message makes the app mark it seen on the stub. The test polls because this
        // happens asynchronously.
        waitFor { stub.records(phone, "messages")[0]["seen"] == true }
    }
}
