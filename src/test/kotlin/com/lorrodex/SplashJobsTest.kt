/*
 * Robolectric tests that start the app from its launcher intent against one StubServer shared by
 * the whole class. The version the stub reports decides the splash's path: 1.0.5 goes straight to
 * MainActivity, 1.1.0 shows an update dialog that back dismisses, and 2.0.0 shows one that stays.
 * A signed-in user on a device with a fingerprint sees a biometric prompt first. The return links
 * on the stub's payment pages open SplashActivity with a success or failure card. Each wait steps
 * the main looper through TestApp's stepUntil.
 */
@file:OptIn(com.google.accompanist.pager.ExperimentalPagerApi::class, androidx.compose.animation.ExperimentalAnimationApi::class)

package com.lorrodex

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.lorrodex.di.accountManger.module.AccountMangerModule
import com.lorrodex.di.network.NetworkModule
import com.lorrodex.stub.StubServer
import com.lorrodex.ui.activities.MainActivity
import com.lorrodex.ui.activities.SplashActivity
import com.lorrodex.viewModel.main.MainViewModel
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog
import java.net.URL

/** The start (launcher, version, update dialog, fingerprint) and the payment return link, against the stub. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h2400dp")
class SplashJobsTest {
    companion object {
        private lateinit var stub: StubServer

        @BeforeClass @JvmStatic
        fun startStub() {
            // startStub also sets the lorrodex.base_url system property to the stub's address.
            stub = TestApp.startStub()
        }

        @AfterClass @JvmStatic
        fun stopStub() = stub.stop()

        private val MAIN = MainActivity::class.java.name
        /**
         * Label of the update dialog's direct-download button; seeing it means the dialog is up.
         */
        private const val DIRECT = "دانلود به صورت مستقیم"
        /**
         * The number addAcceptedCard adds, 6037991234567890, as the card picker shows it: Persian
         * digits in groups of four, two spaces apart.
         */
        private const val CARD = "۶۰۳۷  ۹۹۱۲  ۳۴۵۶  ۷۸۹۰"
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val context get() = ApplicationProvider.getApplicationContext<Context>()

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(text: String) = compose.stepUntilTrue(text) { shown(text) }

    /** The class name of the next activity started, once one is (intents with no component are passed over). */
    private fun nextStarted(seconds: Long = 30) = compose.stepUntil(seconds) { TestApp.nextStartedActivity()?.component?.className }

    /**
     * The launcher's splash, its animation held until the version answer is in: the update check reads the answer
     * when the animation ends (0.8 s on a phone), and the test's frame clock would play it at once, before it lands.
     */
    private fun launch(): ActivityScenario<SplashActivity> {
        compose.mainClock.autoAdvance = false
        val splash = ActivityScenario.launch<SplashActivity>(context.packageManager.getLaunchIntentForPackage(context.packageName)!!)
        var main: MainViewModel? = null
        // The splash's own ViewModelProvider gives the same MainViewModel instance the splash
        // uses, so this versionCheck is the one the update check reads.
        splash.onActivity { main = ViewModelProvider(it)[MainViewModel::class.java] }
        // If no version arrives within 30 s, stepUntil just returns null and the launch goes on.
        compose.stepUntil { main!!.versionCheck.value.version }
        compose.mainClock.autoAdvance = true
        return splash
    }

    private fun fingerprint(present: Boolean) =
        Shadow.extract<ShadowBiometricManager>(context.getSystemService(BiometricManager::class.java)).setCanAuthenticate(present)

    @Test
    fun theSameVersionGoesOnToMainActivity() {
        stub.setAppVersion("1.0.5")
        launch().use { assertEquals(MAIN, nextStarted()) }
    }

    @Test
    fun aNewerMinorVersionOffersTheUpdateWhichCanBeDismissed() {
        stub.setAppVersion("1.1.0")
        launch().use {
            waitFor(DIRECT)
            compose.onNodeWithText(DIRECT).performClick()
            val page = TestApp.nextStartedActivity()!!
            assertEquals(Intent.ACTION_VIEW, page.action)
            assertEquals(stub.baseUrl() + "update", page.dataString)
            assertTrue(URL(page.dataString).readText().contains("1.1.0"))
            // Back dismisses the dialog on a minor update, and the splash then moves on to
            // MainActivity.
            ShadowDialog.getLatestDialog().onBackPressed()
            assertEquals(MAIN, nextStarted())
        }
    }

    @Test
    fun aNewerMajorVersionKeepsTheUpdateDialogUp() {
        stub.setAppVersion("2.0.0")
        launch().use {
            waitFor(DIRECT)
            ShadowDialog.getLatestDialog().onBackPressed()
            // Five seconds is enough here; null from nextStarted means no activity was started.
            assertNull(nextStarted(seconds = 5))
            assertTrue(shown(DIRECT))
        }
    }

    @Test
    fun aSignedInUserGetsTheFingerprintPromptWhereTheDeviceHasOne() {
        stub.setAppVersion("1.0.5")
        TestApp.signIn(stub, "09120000151")
        fingerprint(false)
        // Signed in but with no fingerprint on the device, the splash skips the prompt.
        launch().use { assertEquals(MAIN, nextStarted()) }
        fingerprint(true)
        launch().use {
            assertEquals("ورود با اثر انگشت", compose.stepUntil { ShadowBiometricPrompt.getCurrentPrompt() }?.title)
            assertNull(TestApp.nextStartedActivity())
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
            assertEquals(MAIN, nextStarted())
        }
    }

    @Test
    fun thePaymentPagesReturnLinkShowsItsCardAndContinueGoesOn() {
        stub.setAppVersion("1.0.5")
        val phone = "09120000152"
        TestApp.signIn(stub, phone)
        addAcceptedCard(phone, "6037991234567890")
        fingerprint(false)
        // Two deposits in one MainActivity session give two payment page URLs.
        val pages = ActivityScenario.launch(MainActivity::class.java).use { listOf(deposit("150000"), deposit("250000")) }
        // Only the first payment is marked paid, by the last path segment of its URL, so its link
        // should show the success card and the second link the failure card.
        assertTrue(stub.markPaid(pages[0].substringAfterLast('/')))
        listOf(pages[0] to "پرداخت شما موفق بود", pages[1] to "پرداخت شما ناموفق بود").forEach { (page, card) ->
            val link = Regex("href=\"(lorrodex://[^\"]+)\"").find(URL(page).readText())!!.groupValues[1]
            val back = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            // Resolving through the manifest's intent filters checks that SplashActivity is the
            // activity that handles the link.
            val target = context.packageManager.resolveActivity(back, 0)!!.activityInfo.name
            assertEquals(SplashActivity::class.java.name, target)
            // The component is set explicitly so the scenario launches that activity with the link
            // as its data.
            ActivityScenario.launch<SplashActivity>(back.setComponent(ComponentName(context, target))).use {
                waitFor(card)
                compose.onNodeWithText("ادامه").performClick()
                // The card text is the assertion message, so a failure says which payment it was.
                assertEquals(card, MAIN, nextStarted())
            }
        }
    }

    /** Toman deposit through the home quick-access dialog: amount, card, submit; gives the payment page opened. */
    private fun deposit(amount: String): String {
        waitFor("واریز تومانی")
        compose.onAllNodesWithText("واریز تومانی").onFirst().performClick()
        waitFor("ثبت واریز")
        // onNode needs exactly one matching node, so the amount field must be the only text input
        // on the dialog.
        compose.onNode(hasSetTextAction()).performTextInput(amount)
        compose.onNodeWithText("کارت مورد نظر را انتخاب کنید").performClick()
        waitFor(CARD)
        compose.onNodeWithText(CARD).performClick()
        compose.onNodeWithText("ثبت واریز").performClick()
        // The payment page is opened as an ACTION_VIEW intent; the test fails if none comes within
        // 30 s.
        return compose.stepUntil { TestApp.nextStartedActivity()?.takeIf { it.action == Intent.ACTION_VIEW } }!!.dataString!!
    }

    /** A bank card sent as the add-card screen sends it, then accepted by the stub's operator. */
    private fun addAcceptedCard(phone: String, number: String) = runBlocking {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("shebaNumber", "IR120000000000000000000001").addFormDataPart("cartNumbrr", number)
            .addFormDataPart("phone", phone).addFormDataPart("cart", "card.jpg", ByteArray(64).toRequestBody()).build()
        // Sent with the token that signIn stored, so the phone must be signed in first.
        NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClientBuilder())
            .addCart(body, AccountMangerModule.provideAccountManager(context).token)
        // With the card accepted, deposit expects to find it in the picker as CARD.
        stub.setCardState(phone, number, "accept")
    }
}
