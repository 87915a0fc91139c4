// Held out of src/test/kotlin (not compiled) until MainActivity, MyApplication and the account ViewModels
// come off build/exclude.txt; then move it to src/test/kotlin/com/lorrodex/ui/. It test-compiled against them.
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
import com.lorrodex.model.response.User
import com.lorrodex.di.accountManger.module.AccountMangerModule
import com.lorrodex.di.network.NetworkModule
import kotlinx.coroutines.runBlocking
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
    companion object {
        private lateinit var stub: StubServer
        private var phones = 0

        @BeforeClass @JvmStatic
        fun startStub() {
            stub = StubServer.start()
            System.setProperty("lorrodex.base_url", stub.baseUrl())
        }

        @AfterClass @JvmStatic
        fun stopStub() = stub.stop()
    }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val accounts get() = AccountMangerModule.provideAccountManager(compose.activity)

    private fun newPhone() = "0912%07d".format(System.nanoTime() % 9_000_000 + ++phones)

    private fun open(route: String) {
        compose.runOnUiThread { compose.activity.navController.navigate(route) }
        compose.waitForIdle()
    }

    private fun waitFor(what: () -> Boolean) = compose.waitUntil(10_000) { what() }

    private fun waitForText(text: String, substring: Boolean = false) =
        waitFor { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))

    /** Signs a new phone in with the app's own calls and AccountManager, as the sign-up screen does. */
    private fun signIn(): String = newPhone().also { phone ->
        runBlocking {
            val api = NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClientBuilder())
            api.performSignup(phone)
            val token = api.getToken(phone, "User" + stub.lastCode(phone), "").body()!!
            accounts.addAccount(User(phone, phone, phone, token.access, token.refresh), "passwordOfAccountManager")
        }
    }

    /** Answers the gallery picker that the last tap opened with a small photo file. */
    private fun pickFromGallery(slot: String, galleryOption: String) {
        compose.onNodeWithText(slot).performClick()
        compose.onNodeWithText(galleryOption).performClick()
        val shadow = shadowOf(compose.activity)
        val request = shadow.nextStartedActivityForResult
        val photo = File.createTempFile("photo", ".jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        compose.runOnUiThread {
            shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        }
        compose.waitForIdle()
    }

    @Test
    fun newPhoneSignsUpWithTheStubsCodeAfterAWrongCodeIsRefused() {
        val phone = newPhone()
        open("signUp")
        waitForText("ارسال کد")
        field("شماره موبایل").performTextInput(phone)
        compose.onNodeWithText("ارسال کد").performClick()
        waitFor { stub.lastCode(phone) != null }
        val code = stub.lastCode(phone)!!
        val otp = compose.onAllNodes(hasSetTextAction()).onLast()
        otp.performTextInput(if (code == "11111") "22222" else "11111")
        waitForText("کد اشتباه وارد شده است")
        assertFalse(accounts.isLoggedIn())

        otp.performTextClearance()
        otp.performTextInput(code)
        waitFor { accounts.isLoggedIn() }
        assertEquals(phone, accounts.getUserPhone())
        assertEquals(MainActivity::class.java.name, shadowOf(compose.activity.application).nextStartedActivity?.component?.className)
    }

    @Test
    fun validationRulesOfPhoneNationalIdCardAndIban() {
        val signUp = ViewModelProvider(compose.activity)[SignUpViewModel::class.java]
        assertEquals("شماره تلفن خالی است", signUp.validatePhone(""))
        assertEquals("شماره تلفن نادرست است", signUp.validatePhone("9123456789"))
        assertEquals("شماره تلفن نادرست است", signUp.validatePhone("0912345678"))
        assertEquals("", signUp.validatePhone("۰۹۱۲۳۴۵۶۷۸۹"))

        val auth = ViewModelProvider(compose.activity)[AuthenticationViewModel::class.java]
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
        assertEquals("کارت بانکی اشتباه وارد شده", stepTwo("1111111111111111", "12"))
        assertEquals("شماره شبا باید 24 رقم باشد", stepTwo("6037991234567890", "12"))
        assertEquals("عکس کارت بانکی خالی وارد شده", stepTwo("6037991234567890", iban, null))
        assertEquals("ok", stepTwo("6037991234567890", iban))

        var stepThree = "ok"
        auth.stepThreeValidation(null, null, {}, { stepThree = it })
        assertEquals("عکسکارت ملی خالی وارد شده", stepThree)
        auth.stepThreeValidation(photo, null, {}, { stepThree = it })
        assertEquals("عکس سلفی خالی وارد شده", stepThree)
    }

    @Test
    fun logoutFromTheDrawerSignsOut() {
        signIn()
        compose.onNodeWithContentDescription("Open Navigation Drawer").performClick()
        compose.onNodeWithText("خروج").performClick()
        assertFalse(accounts.isLoggedIn())
        assertEquals("از حساب کاربری خود خارج شدید!", ShadowToast.getTextOfLatestToast())
        assertEquals(MainActivity::class.java.name, shadowOf(compose.activity.application).nextStartedActivity?.component?.className)
    }

    @Test
    fun identityIsVerifiedInThreeStepsThenWaitsForTheReview() {
        val phone = signIn()
        open("authenticationResult")
        waitForText("نام و نام خانوادگی")
        field("نام و نام خانوادگی").performTextInput("علی رضایی")
        field("کد ملی").performTextInput("0012345678")
        compose.onNodeWithText("ثبت و ادامه").performClick()
        field("شماره کارت").performTextInput("6037991234567890")
        field("شماره شبا").performTextInput("120000000000000000000001")
        pickFromGallery("عکس کارت بانکی ", "انتخاب از گالری")
        compose.onNodeWithText("ثبت و ادامه").performClick()
        pickFromGallery("عکس کارت ملی ", "انتخاب از گالری")
        pickFromGallery("آپلود عکس سلفی", "انتخاب از گالری")
        compose.onNodeWithText("ثبت اطلاعات").performClick()
        waitForText("ما در حال تایید شناسه شما هستیم.")
        assertEquals("waiting", stub.records(phone, "identity")[0]["state"])

        stub.setIdentityState(phone, "accept")
        compose.runOnUiThread { compose.activity.navController.popBackStack() }
        open("authenticationResult")
        waitForText("هویت تایید شده.")
    }

    @Test
    fun aCardIsAddedWithItsPhoto() {
        val phone = signIn()
        open("addCard")
        field("شماره کارت").performTextInput("6037991234567890")
        field("شماره شبا").performTextInput("120000000000000000000001")
        pickFromGallery("عکس کارت بانکی ", "انتخاب از گالری")
        compose.onNodeWithText(" ثبت ").performClick()
        waitFor { stub.records(phone, "cards").isNotEmpty() }
        val card = stub.records(phone, "cards")[0]
        assertEquals("6037991234567890", card["cart_number"])
        assertEquals("IR120000000000000000000001", card["sheba_number"])
        assertTrue(stub.photo(phone, "card.6037991234567890")!!.isNotEmpty())
    }

    @Test
    fun profileShowsTheUsersDetailsAndVerifiedCards() {
        val phone = signIn()
        val photo = Uri.fromFile(File.createTempFile("photo", ".jpg").apply { writeBytes(ByteArray(64)) })
        val auth = ViewModelProvider(compose.activity)[AuthenticationViewModel::class.java]
        compose.runOnUiThread {
            auth.authenticateTheUser("علی رضایی", "0012345678", "6037991234567890", "120000000000000000000001", photo, photo, photo)
        }
        waitFor { stub.records(phone, "identity").isNotEmpty() }
        stub.setIdentityState(phone, "accept")
        stub.setCardState(phone, "6037991234567890", "accept")
        open("profile")
        waitForText("علی رضایی", substring = true)
        compose.onNodeWithText("۰۰۱۲۳۴۵۶۷۸", substring = true).assertExists()
        compose.onNodeWithText("احراز شده", substring = true).assertExists()
        compose.onNodeWithText("۶۰۳۷ ۹۹۱۲ ۳۴۵۶ ۷۸۹۰").assertExists()
        compose.onNodeWithText("IR ۱۲۰۰۰۰۰۰۰۰۰۰۰۰۰۰۰۰۰۰۰۰۰۱").assertExists()
    }

    @Test
    fun twoFactorIsEnabledWithACodeFromTheShownKeyAndAWrongCodeIsRefused() {
        signIn()
        open("security")
        waitFor { keyOnScreen() != null }
        val key = keyOnScreen()!!
        val now = System.currentTimeMillis() / 30_000
        val wrong = listOf("000000", "111111").first { w -> (now - 1..now + 1).none { totp(key, it) == w } }
        val code = compose.onAllNodes(hasSetTextAction()).onLast()
        code.performTextInput(wrong)
        compose.onNodeWithText("ثبت کد و فعاسازی").performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "کد شناسایی دو عاملی نادرست است" }

        code.performTextClearance()
        code.performTextInput(totp(key))
        compose.onNodeWithText("ثبت کد و فعاسازی").performClick()
        waitForText("ثبت کد و غیرفعاسازی")
    }

    private fun keyOnScreen(): String? = compose.onAllNodes(SemanticsMatcher("base32 key") { node ->
        node.config.getOrNull(SemanticsProperties.Text)?.any { Regex("[A-Z2-7]{16,}").matches(it.text) } == true
    }, useUnmergedTree = true).fetchSemanticsNodes().firstOrNull()?.config?.get(SemanticsProperties.Text)?.first()?.text

    @Test
    fun aPrivateMessageIsListedAndMarkedRead() {
        val phone = signIn()
        stub.addPrivateMessage(phone, "واریز", "واریز شما انجام شد")
        open("notification")
        waitForText("پیام‌های خصوصی")
        compose.onNodeWithText("پیام‌های خصوصی").performClick()
        waitForText("واریز")
        compose.onNodeWithText("واریز").performClick()
        waitFor { stub.records(phone, "messages")[0]["seen"] == true }
    }
}

/** RFC 6238 code (HMAC-SHA1, 6 digits, 30 s) of a base32 key, as an authenticator app computes it. */
fun totp(base32Key: String, time: Long = System.currentTimeMillis() / 30_000): String {
    val bits = base32Key.trimEnd('=').map { "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(it) }
        .joinToString("") { it.toString(2).padStart(5, '0') }
    val key = bits.chunked(8).filter { it.length == 8 }.map { it.toInt(2).toByte() }.toByteArray()
    val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(key, "HmacSHA1")) }
    val h = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(time).array())
    val o = h[19].toInt() and 15
    val n = ((h[o].toInt() and 127) shl 24) or ((h[o + 1].toInt() and 255) shl 16) or
            ((h[o + 2].toInt() and 255) shl 8) or (h[o + 3].toInt() and 255)
    return "%06d".format(n % 1_000_000)
}
