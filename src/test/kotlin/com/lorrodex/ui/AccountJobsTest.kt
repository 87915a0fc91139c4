/*
 * Runs the account jobs the way a user does them, from a launched MainActivity, and checks the
 * results on both the app and the shared stub server. Small helpers find Compose nodes by their
 * shown text, tap them or type into them, and let the UI go idle after each step. Gallery and
 * camera results are faked through Robolectric's record of started activities. The totp helper
 * computes codes from the key the security page shows. Each test uses its own phone number, so one
 * test's records on the stub never meet another's.
 */
package com.lorrodex.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.lorrodex.TestApp
import com.lorrodex.stepUntilTrue
import com.lorrodex.di.accountManger.module.AccountMangerModule
import com.lorrodex.di.network.NetworkModule
import com.lorrodex.stub.StubServer
import com.lorrodex.ui.activities.CameraActivity
import com.lorrodex.ui.activities.MainActivity
import java.io.ByteArrayInputStream
import java.io.File
import java.nio.ByteBuffer
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The account jobs as a user does them from MainActivity, against the stub server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class AccountJobsTest {
    /**
     * One stub serves the whole class. It is started before the first test and stopped after the
     * last, so its state carries across tests.
     */
    companion object {
        private lateinit var stub: StubServer

        @BeforeClass @JvmStatic
        fun startStub() {
            stub = TestApp.startStub()
        }

        @AfterClass @JvmStatic
        fun stopStub() = stub.stop()
    }

    /**
     * The empty rule launches nothing. Each test starts MainActivity with ActivityScenario, and
     * the rule then reaches whatever Compose content is on screen.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Both are getters, so they are looked up again on every use rather than cached once per test
     * instance.
     */
    private val context get() = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Each use builds an account manager from the module's provider function for the application
     * context, so it reads the state the app stored.
     */
    private val accounts get() = AccountMangerModule.provideAccountManager(context)

    /**
     * Substring matching lets a label count even when it sits inside a longer text.
     * fetchSemanticsNodes returns an empty list instead of failing when nothing matches.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /**
     * The text is passed both as the label of the wait and inside its condition.
     */
    private fun waitFor(text: String) = compose.stepUntilTrue(text) { shown(text) }

    /**
     * onNodeWithText fails unless exactly one node matches. waitForIdle lets the recomposition and
     * effects started by the click settle before the next lookup.
     */
    private fun tap(text: String) {
        compose.onNodeWithText(text).performClick()
        compose.waitForIdle()
    }

    /**
     * The field is found by its label text, which must match exactly one node. Text is appended to
     * what the field already holds.
     */
    private fun type(label: String, text: String) = compose.onNodeWithText(label).performTextInput(text)

    /**
     * "بیت کوین" is the text these tests wait for to know the first screen has loaded.
     */
    private fun launch(): ActivityScenario<MainActivity> =
        ActivityScenario.launch(MainActivity::class.java).also { waitFor("بیت کوین") }

    private fun drawer(row: String) {
        // The drawer is opened through its content description, and the row is then tapped by its
        // text.
        compose.onNodeWithContentDescription("Open Navigation Drawer").performClick()
        compose.waitForIdle()
        tap(row)
    }

    /**
     * Builds a fresh client from NetworkModule, blocks on getUserInfo with the token, and counts
     * only HTTP 200 as accepted. The check is then independent of the app's own state.
     */
    private fun tokenAccepted(token: String?) =
        runBlocking { NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClientBuilder()).getUserInfo(token).code() } == 200

    /** Answers the picker or camera the app started for a result (the first started one that [pick]s) with [photo]. */
    private fun ActivityScenario<MainActivity>.answer(photo: Uri, pick: (Intent) -> Boolean) = onActivity { activity ->
        val shadow = shadowOf(activity)
        // Each read pops the next recorded start. Starts that fail pick are dropped, so a later
        // call never sees them again.
        var started = shadow.nextStartedActivityForResult
        while (started != null && !pick(started.intent)) started = shadow.nextStartedActivityForResult
        // The test fails here when no matching start was recorded.
        assertNotNull("started for a result", started)
        // Delivers RESULT_OK carrying the photo Uri to the activity, as if the picker or camera
        // had returned it.
        shadow.receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(photo))
    }

    /** Picks [bytes] from the gallery: the document Uri the system picker answers with. */
    private fun ActivityScenario<MainActivity>.fromGallery(id: Int, bytes: ByteArray) {
        tap("انتخاب از گالری")
        // "%3A" is an encoded colon, so the path ends in image:<id>. Each test passes its own id,
        // for example 11 for the card photo and 12 for the national ID.
        val uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A$id")
        // Every open of this Uri through the content resolver gets a new stream over the same
        // bytes.
        shadowOf(context.contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(bytes) }
        // Only the start whose action is GET_CONTENT is answered.
        answer(uri) { it.action == Intent.ACTION_GET_CONTENT }
        compose.waitForIdle()
    }

    /** Takes [bytes] with CameraActivity: RESULT_OK with the file Uri of the photo it saved in the cache folder. */
    private fun ActivityScenario<MainActivity>.fromCamera(bytes: ByteArray) {
        tap("گرفتن عکس با دوربین")
        // The photo is written into the cache folder under a timestamp-shaped name. An empty byte
        // array leaves an empty file.
        val file = File(context.cacheDir, "2024-01-01-10-00-00-000.jpg").apply { writeBytes(bytes) }
        // Only the start aimed at CameraActivity is answered, with the file Uri.
        answer(Uri.fromFile(file)) { it.component?.className == CameraActivity::class.java.name }
        compose.waitForIdle()
    }

    /** RFC 6238 code of a base32 [key], as an authenticator app computes it. */
    private fun totp(key: String): String {
        // Decodes base32 by shifting five bits per character into buf and writing a byte whenever
        // eight or more bits are pending. A 16-character key gives 80 bits, which is 10 bytes.
        val bytes = java.io.ByteArrayOutputStream()
        var buf = 0
        var bits = 0
        for (c in key) {
            // The mask keeps buf to 16 bits. At most 7 pending bits plus 5 new ones are ever
            // needed, so nothing used is lost.
            buf = (buf shl 5 or "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(c)) and 0xffff
            bits += 5
            if (bits >= 8) {
                bits -= 8
                bytes.write(buf shr bits and 255)
            }
        }
        val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(bytes.toByteArray(), "HmacSHA1")) }
        // The counter is the number of 30-second steps since the epoch, written as 8 big-endian
        // bytes. A code is therefore valid only within its step.
        val h = mac.doFinal(ByteBuffer.allocate(8).putLong(System.currentTimeMillis() / 30_000).array())
        // The low four bits of the last HMAC byte pick an offset from 0 to 15. The four bytes
        // starting there form the value, with the top bit cleared so it stays positive.
        val o = h[h.size - 1].toInt() and 15
        val v = (h[o].toInt() and 0x7f shl 24) or (h[o + 1].toInt() and 255 shl 16) or
            (h[o + 2].toInt() and 255 shl 8) or (h[o + 3].toInt() and 255)
        // Keeps the last six decimal digits and zero-pads them. A value of 1234 gives "001234".
        return "%06d".format(v % 1_000_000)
    }

    /** The two-factor key as the security page shows it. */
    private fun shownKey(): String? = compose.onAllNodes(SemanticsMatcher("a base32 key") { node ->
        node.config.getOrNull(SemanticsProperties.Text)?.any { Regex("[A-Z2-7]{16,}").matches(it.text) } == true
    }).fetchSemanticsNodes().firstOrNull()?.config?.get(SemanticsProperties.Text)?.first()?.text

    @Test
    fun signUpByPhoneAndCodeAfterAWrongCode() {
        TestApp.startProviders()
        val phone = "09120000081"
        launch()
        tap("پروفایل")
        waitFor("شماره موبایل")
        type("شماره موبایل", phone)
        tap("ارسال کد")
        waitFor("کد تایید را وارد کنید")
        // The stub's last issued code for this phone. The !! fails the test if none was sent.
        val code = stub.lastCode(phone)!!
        // The last editable node is taken as the code field.
        val otp = compose.onAllNodes(hasSetTextAction()).onLast()
        // Adds one modulo 100000, so the typed code always differs from the real one. For example,
        // 99999 becomes 00000.
        otp.performTextInput("%05d".format((code.toInt() + 1) % 100_000))
        waitFor("کد اشتباه وارد شده است")
        // A wrong code must leave the account signed out.
        assertFalse(accounts.isLoggedIn())
        // The field is cleared first so the real code is not appended to the wrong one.
        otp.performTextClearance()
        otp.performTextInput(code)
        // Sign-in finishes asynchronously after the right code, so the test polls for it.
        compose.stepUntilTrue("signed in") { accounts.isLoggedIn() }
        assertEquals(phone, accounts.getUserPhone())
        assertTrue(tokenAccepted(accounts.getToken()))
        // After signing in, the app starts MainActivity again.
        assertEquals(MainActivity::class.java.name, TestApp.nextStartedActivity()?.component?.className)
    }

    @Test
    fun logoutFromTheDrawer() {
        // The session is put in place before launch, so the app starts signed in.
        TestApp.signIn(stub, "09120000082")
        val token = accounts.getToken()
        // This first check shows the token worked before logout, which gives the final refusal its
        // meaning.
        assertTrue(tokenAccepted(token))
        launch()
        drawer("خروج")
        assertFalse(accounts.isLoggedIn())
        assertEquals("از حساب کاربری خود خارج شدید!", ShadowToast.getTextOfLatestToast())
        assertEquals(MainActivity::class.java.name, TestApp.nextStartedActivity()?.component?.className)
        // The stub may refuse the old token only some time after logout, so the test polls rather
        // than checking once.
        compose.stepUntilTrue("the stub refuses the old token") { !tokenAccepted(token) }
    }

    @Test
    fun identityVerificationInThreeStepsThenTheReviewedResult() {
        val phone = "09120000083"
        TestApp.signIn(stub, phone)
        val app = launch()
        drawer("احراز هویت")
        waitFor("ثبت و ادامه")
        type("نام و نام خانوادگی", "علی رضایی")
        type("کد ملی", "0012345678")
        tap("ثبت و ادامه")
        type("شماره کارت", "6037991234567890")
        type("شماره شبا", "120000000000000000000001")
        val card = byteArrayOf(1, 1, 1)
        // The label ends with a space, which must be kept for the exact-text match.
        tap("عکس کارت بانکی ")
        app.fromGallery(11, card)
        tap("ثبت و ادامه")
        val national = byteArrayOf(2, 2, 2)
        tap("عکس کارت ملی ")
        app.fromGallery(12, national)
        tap("آپلود عکس سلفی")
        // A zero-byte camera photo is meant to be refused with a toast, before anything is
        // recorded on the stub.
        app.fromCamera(byteArrayOf())
        tap("ثبت اطلاعات")
        compose.stepUntilTrue("the empty selfie refused") { ShadowToast.shownToastCount() > 0 }
        assertTrue(stub.records(phone, "identity").isEmpty())
        // the third step stays for another selfie, which the next submission sends
        val selfie = byteArrayOf(3, 3, 3)
        // The selfie button is tapped by its content description here.
        compose.onNodeWithContentDescription("آپلود عکس سلفی").performClick()
        app.fromGallery(13, selfie)
        tap("ثبت اطلاعات")
        waitFor("ما در حال تایید شناسه شما هستیم.")
        // single() also checks that the earlier refusal left no record, so exactly one submission
        // arrived.
        val sent = stub.records(phone, "identity").single()
        assertEquals("علی رضایی", sent["name"])
        assertEquals("0012345678", sent["meli"])
        // The identity submission also records the card on the stub.
        assertEquals("6037991234567890", stub.records(phone, "cards").single()["cart_number"])
        // The stub keeps each photo under a key. Comparing the bytes shows which picked image went
        // to which slot.
        assertArrayEquals(card, stub.photo(phone, "identity.cart"))
        assertArrayEquals(national, stub.photo(phone, "identity.meli"))
        assertArrayEquals(selfie, stub.photo(phone, "identity.profile"))

        // The new state is seen only after leaving to the home screen and reopening the page,
        // which loads the state again.
        stub.setIdentityState(phone, "accept")
        app.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor("بیت کوین")
        drawer("احراز هویت")
        waitFor("هویت تایید شده.")
    }

    @Test
    fun addACardAfterAMalformedNumberIsRefused() {
        val phone = "09120000084"
        TestApp.signIn(stub, phone)
        val app = launch()
        tap("واریز تومانی")
        waitFor("افزودن کارت جدید")
        tap("افزودن کارت جدید")
        waitFor("افزودن کارت بانکی")
        type("شماره کارت", "603799123456789")
        type("شماره شبا", "120000000000000000000001")
        tap("عکس کارت بانکی ")
        app.fromGallery(21, byteArrayOf(4, 4, 4))
        // The button text has spaces on both sides, which must be kept for the exact match.
        tap(" ثبت ")
        // Fifteen digits are refused with the 16-digit message, and no card reaches the stub.
        waitFor("کارت بانکی باید 16 رقم باشد")
        assertTrue(stub.records(phone, "cards").isEmpty())
        // Typing appends, so adding "0" turns 603799123456789 into the 16-digit 6037991234567890.
        type("شماره کارت", "0")
        tap(" ثبت ")
        compose.stepUntilTrue("card sent") { stub.records(phone, "cards").isNotEmpty() }
        val sent = stub.records(phone, "cards").single()
        assertEquals("6037991234567890", sent["cart_number"])
        // The app sends the IBAN with an "IR" prefix in front of the 24 digits typed.
        assertEquals("IR120000000000000000000001", sent["sheba_number"])
        // The photo is stored under "card." plus the card number.
        assertArrayEquals(byteArrayOf(4, 4, 4), stub.photo(phone, "card.6037991234567890"))
        // After success the add-card page closes and a toast is shown.
        compose.stepUntilTrue("the page closes") { !shown("افزودن کارت بانکی") }
        assertEquals("کارت با موفقیت اضافه شد.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun twoFactorIsEnabledAndDisabledWithCodesOfTheShownKey() {
        TestApp.signIn(stub, "09120000085")
        launch()
        drawer("امنیت حساب")
        // The key arrives from the stub after the page opens, so the test waits for it.
        compose.stepUntilTrue("the key is shown") { shownKey() != null }
        val key = shownKey()!!
        val field = compose.onNode(hasSetTextAction())
        // Adds one modulo 1000000, so the typed code is always wrong. For example, 999999 becomes
        // 000000.
        field.performTextInput("%06d".format((totp(key).toInt() + 1) % 1_000_000))
        tap("ثبت کد و فعاسازی")
        compose.stepUntilTrue("a wrong code is refused") { ShadowToast.getTextOfLatestToast() == "کد شناسایی دو عاملی نادرست است" }
        // The enable button is still shown, so the wrong code did not turn two-factor on.
        assertTrue(shown("ثبت کد و فعاسازی"))
        field.performTextClearance()
        field.performTextInput(totp(key))
        tap("ثبت کد و فعاسازی")
        // The disable button replaces the enable button only after a correct code.
        waitFor("ثبت کد و غیرفعاسازی")
        // A fresh code from the same key is used to turn two-factor off again.
        compose.onNode(hasSetTextAction()).performTextInput(totp(key))
        tap("ثبت کد و غیرفعاسازی")
        // After disabling, the page must show a key that differs from the old one.
        compose.stepUntilTrue("disabled, with a new key") { shownKey().let { it != null && it != key } }
    }
}
