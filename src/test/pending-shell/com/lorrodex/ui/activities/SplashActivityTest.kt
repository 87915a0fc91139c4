@file:OptIn(com.google.accompanist.pager.ExperimentalPagerApi::class, androidx.compose.animation.ExperimentalAnimationApi::class)

package com.lorrodex.ui.activities

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso
import com.lorrodex.TestApp
import com.lorrodex.di.network.NetworkModule
import com.lorrodex.stub.StubServer
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private lateinit var stub: StubServer
    private val updateText = "به\u200cروز ترید کن"

    @Before
    fun start() {
        stub = TestApp.startStub()
    }

    @After
    fun stop() = stub.stop()

    private fun splash(version: String, check: (dialogShown: Boolean) -> Unit) {
        stub.setAppVersion(version)
        ActivityScenario.launch(SplashActivity::class.java).use {
            var started: Intent? = null
            compose.waitUntil(30_000) {
                started = TestApp.nextStartedActivity()
                started != null || compose.onAllNodes(hasText(updateText, substring = true)).fetchSemanticsNodes().isNotEmpty()
            }
            check(started == null)
        }
    }

    @Test
    fun updateDialogIsOptionalForANewerMinorForcedForANewerMajorAndAbsentWhenEqual() {
        splash("1.1.0") { dialog ->
            assertTrue(dialog)
            Espresso.pressBack()
            compose.waitUntil(10_000) { TestApp.nextStartedActivity() != null }
        }
        splash("2.0.0") { dialog ->
            assertTrue(dialog)
            Espresso.pressBack()
            compose.waitForIdle()
            compose.onNodeWithText(updateText, substring = true).assertExists()
            assertNull(TestApp.nextStartedActivity())
        }
        splash("1.0.5") { dialog -> assertFalse(dialog) }
    }

    @Test
    fun paymentReturnShowsTheSuccessAndTheFailureCard() {
        val phone = "09120000011"
        TestApp.signIn(stub, phone)
        val token = com.lorrodex.di.accountManger.module.AccountMangerModule
            .provideAccountManager(ApplicationProvider.getApplicationContext()).token
        val payment = runBlocking {
            NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClientBuilder()).submitPayment("50000", authorization = token).body()!!
        }
        fun returnLink(): String {
            val page = OkHttpClient().newCall(Request.Builder().url(payment.url!!).build()).execute().body!!.string()
            return Regex("href=\"(lorrodex://[^\"]+)\"").find(page)!!.groupValues[1]
        }
        val failed = returnLink()
        assertTrue(stub.markPaid(payment.trx!!))
        for ((link, card) in listOf(failed to "پرداخت شما ناموفق بود", returnLink() to "پرداخت شما موفق بود")) {
            ActivityScenario.launch<SplashActivity>(Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClass(ApplicationProvider.getApplicationContext(), SplashActivity::class.java)).use {
                compose.onNodeWithText(card).assertExists()
                compose.onNodeWithText("ادامه").performClick()
                compose.onNodeWithText(card).assertDoesNotExist()
            }
        }
        assertNotNull(payment.trx)
    }
}
