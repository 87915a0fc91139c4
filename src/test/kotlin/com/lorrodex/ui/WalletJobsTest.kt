/*
 * Runs the wallet jobs through a launched MainActivity against the shared stub server. The stub's
 * balances, cards and records are set up first, then screens and dialogs are driven by their shown
 * texts, and both the UI and the stub's records and balances are checked. Cards are added through
 * the app's ViewModel and then accepted on the stub, so the card pickers list them. Each test uses
 * its own phone number.
 */
package com.lorrodex.ui

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.lorrodex.TestApp
import com.lorrodex.stepUntilTrue
import com.lorrodex.stub.StubServer
import com.lorrodex.ui.activities.MainActivity
import com.lorrodex.viewModel.auth.AuthenticationViewModel
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The wallet jobs (asset list, toman and crypto deposit and withdraw, internal transfer) through MainActivity against the stub. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h2400dp")
class WalletJobsTest {
    /**
     * A single stub serves every test in the class, started before the first and stopped after the
     * last.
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
     * The rule launches nothing. start launches MainActivity after signing in.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Returns false instead of failing when nothing matches.
     */
    private fun shows(m: SemanticsMatcher) = compose.onAllNodes(m).fetchSemanticsNodes().isNotEmpty()

    /**
     * Waits until a node shows the text, matched exactly unless substring is set.
     */
    private fun waitText(text: String, substring: Boolean = false) = compose.stepUntilTrue(text) { shows(hasText(text, substring)) }

    /**
     * The click must match exactly one node. waitForIdle lets its effects settle before the next
     * step.
     */
    private fun tap(text: String, substring: Boolean = false) {
        compose.onNodeWithText(text, substring).performClick()
        compose.waitForIdle()
    }

    /**
     * The field is matched by its own text or by a descendant holding the placeholder text. The
     * combined match must be exactly one node.
     */
    private fun type(placeholder: String, text: String) =
        compose.onNode(hasSetTextAction() and (hasText(placeholder) or hasAnyDescendant(hasText(placeholder)))).performTextInput(text)

    /** Persian digits, as the screens show numbers. */
    private fun fa(s: String) = s.map { if (it in '0'..'9') '۰' + (it - '0') else it }.joinToString("")

    /**
     * The session is stored before launch, so MainActivity opens signed in.
     */
    private fun start(phone: String): ActivityScenario<MainActivity> {
        TestApp.signIn(stub, phone)
        return ActivityScenario.launch(MainActivity::class.java).also { waitText("بیت کوین") }
    }

    /** Adds accepted bank cards (number to 24-digit IBAN) through the app's add-card call. */
    private fun ActivityScenario<MainActivity>.addCards(phone: String, vararg cards: Pair<String, String>) {
        // One temp photo of 64 zero bytes serves every card.
        val photo = Uri.fromFile(File.createTempFile("card", ".jpg").apply { writeBytes(ByteArray(64)) })
        // Cards are added one at a time. Each add waits until the stub holds i + 1 cards before
        // accepting that card: the second card waits for a count of 2.
        cards.forEachIndexed { i, (number, iban) ->
            onActivity { ViewModelProvider(it)[AuthenticationViewModel::class.java].addCart(photo, number, iban) {} }
            compose.stepUntilTrue("card $number") { stub.records(phone, "cards").size == i + 1 }
            stub.setCardState(phone, number, "accept")
        }
    }

    /** Opens the coin list of the open quick-access dialog and picks [coin]. */
    private fun pickCoin(coin: String) {
        tap("ارز مورد نظر خود را انتخاب کنید", substring = true)
        // The match is limited to clickable nodes inside a dialog, so the same coin name elsewhere
        // on screen is not picked.
        val row = hasText(coin) and hasClickAction() and hasAnyAncestor(isDialog())
        compose.stepUntilTrue(coin) { shows(row) }
        compose.onNode(row).performClick()
    }

    private fun pickCoinAndChain(coin: String, chain: String) {
        pickCoin(coin)
        tap("شبکه مورد نظر را انتخاب کنید")
        waitText(chain)
        tap(chain)
    }

    /**
     * Taps the button, then waits under the given label until done returns true.
     */
    private fun submitAndWait(button: String, what: String, done: () -> Boolean) {
        tap(button)
        compose.stepUntilTrue(what, done)
    }

    @Test
    fun assetListShowsTotalsAboveTwoBillionAndEachCoin() {
        val phone = "09120001710"
        // The stub credits the balances before the app starts, so the asset list loads them.
        stub.credit(phone, "BTC", 0.75)
        stub.credit(phone, "ETH", 0.5)
        start(phone)
        compose.onNodeWithContentDescription("Open Navigation Drawer").performClick()
        tap("لیست دارایی")
        // fa turns the grouped total's digits into Persian ones, as the screen shows them.
        waitText(fa("3,014,892,000")) // 0.75 BTC and 0.5 ETH at the stub's selling prices
        listOf("بیت کوین", fa("0.75"), "اتریوم", fa("0.5")).forEach { assertTrue(it, shows(hasText(it))) }
    }

    @Test
    fun tomanDepositOpensTheStubsPaymentPage() {
        val phone = "09120001711"
        start(phone).addCards(phone, "6037991234567890" to "120000000000000000000001")
        tap("واریز تومانی")
        waitText("ثبت واریز")
        tap("ثبت واریز")
        // Submitting with no amount shows the empty-amount message.
        waitText("مبلغ خالی است")
        type("مبلغ مورد نظر را وارد کنید", "250000")
        // The typed amount is spelled out in English words below the field.
        waitText("two hundred fifty thousand")
        tap("کارت مورد نظر را انتخاب کنید")
        // The card number is shown in four-digit groups, two spaces apart, in Persian digits.
        waitText(fa("6037  9912  3456  7890"))
        tap(fa("6037  9912  3456  7890"))
        var page: Intent? = null
        // The first started activity seen is kept in page, so the later assertions read that same
        // intent.
        submitAndWait("ثبت واریز", "payment page") { page = page ?: TestApp.nextStartedActivity(); page != null }
        val payment = stub.records(phone, "payments").single()
        assertEquals(Intent.ACTION_VIEW, page!!.action)
        // The payment page is the stub's base URL plus "pay/" and the payment's transId.
        assertEquals(stub.baseUrl() + "pay/" + payment["transId"], page!!.dataString)
        assertEquals(250000L, payment["amount"])
        assertEquals("waiting", payment["status"])
    }

    @Test
    fun tomanWithdrawToTheSecondCardWithTheTwoFactorCode() {
        val phone = "09120001712"
        // Toman balances are kept on the stub under "IR".
        stub.credit(phone, "IR", 9_000_000.0)
        start(phone).addCards(phone, "6037991234567890" to "120000000000000000000001", "6104337812345678" to "120000000000000000000002")
        compose.onNodeWithContentDescription("Open Navigation Drawer").performClick()
        tap("امنیت حساب")
        // The stub has a code for the phone only after the security page has made a key, so the
        // test waits for it.
        compose.stepUntilTrue("two-factor key") { stub.twoFactorCode(phone) != null }
        compose.onNode(hasSetTextAction()).performTextInput(stub.twoFactorCode(phone))
        tap("\u062b\u0628\u062a \u06a9\u062f \u0648 \u0641\u0639\u0627\u0633\u0627\u0632\u06cc") // the security page's enable button
        waitText("\u062b\u0628\u062a \u06a9\u062f \u0648 \u063a\u06cc\u0631\u0641\u0639\u0627\u0633\u0627\u0632\u06cc") // its disable button
        tap("خانه")
        tap("برداشت تومانی")
        waitText("9,000,000", substring = true) // "حداکثر مبلغ قابل برداشت : 9,000,000 تومان": the stub's toman balance
        // With two-factor on, the withdraw form shows its two-factor field.
        assertTrue(shows(hasText("شناسه دو عاملی")))
        tap("کارت مورد نظر را انتخاب کنید")
        // Cards are listed by IBAN in Persian digits. The second card's IBAN is picked.
        waitText(fa("IR120000000000000000000002"))
        assertTrue(shows(hasText(fa("IR120000000000000000000001"))))
        tap(fa("IR120000000000000000000002"))
        type("مبلغ مورد نظر را وارد کنید", "2500000")
        // The code is read from the stub again at submission time.
        type("کد تایید را وارد کنید", stub.twoFactorCode(phone))
        submitAndWait("ثبت برداشت", "withdrawal") { stub.records(phone, "tomanWithdrawals").isNotEmpty() }
        val w = stub.records(phone, "tomanWithdrawals").single()
        assertEquals(2_500_000L, w["amount"])
        assertEquals("6104337812345678", w["cart_number"])
        // 9,000,000 − 2,500,000 = 6,500,000 left on the stub.
        assertEquals(6_500_000.0, stub.balance(phone, "IR"), 1e-6)
    }

    @Test
    fun cryptoDepositCopiesTheAddressAndRecordsTheTxId() {
        val phone = "09120001713"
        start(phone)
        tap("واریز ارز")
        pickCoinAndChain("ETH", "ERC20")
        // The copy button is looked up inside the dialog only.
        compose.stepUntilTrue("copy") { shows(hasContentDescription("copy") and hasAnyAncestor(isDialog())) }
        compose.onNode(hasContentDescription("copy") and hasAnyAncestor(isDialog())).performClick()
        val clipboard = ApplicationProvider.getApplicationContext<Context>().getSystemService(ClipboardManager::class.java)!!
        val address = clipboard.primaryClip!!.getItemAt(0).text.toString()
        // The copied text must be an address of "0x" plus 40 lowercase hex digits, and it must
        // also be shown in the dialog.
        assertTrue(address, address.matches(Regex("0x[0-9a-f]{40}")) && shows(hasText(address, substring = true)))
        type("کد تراکنش را در اینجا وارد کنید", "0xfeed01")
        submitAndWait("ثبت واریز", "deposit") { stub.records(phone, "cryptoDeposits").isNotEmpty() }
        // the answer's dialog, closed with back, comes again for the next submission of the same TxID
        waitText("تراکنش ثبت شد و در انتظار تایید است")
        // The latest dialog is closed with back, and the test waits until its text is gone.
        ShadowDialog.getLatestDialog().onBackPressed()
        compose.stepUntilTrue("closed") { !shows(hasText("تراکنش ثبت شد و در انتظار تایید است")) }
        // The same TxID is sent again. The stub answers that it is already recorded and keeps a
        // single deposit.
        tap("ثبت واریز")
        waitText("این تراکنش قبلا ثبت شده است")
        val d = stub.records(phone, "cryptoDeposits").single()
        assertEquals("ETH", d["currency"])
        assertEquals("0xfeed01", d["walletTxId"])
    }

    @Test
    fun cryptoWithdrawShowsMinimumAndFeeRefusesBelowTheMinimumThenSends() {
        val phone = "09120001714"
        stub.credit(phone, "USDT", 100.0)
        start(phone)
        tap("برداشت ارز")
        pickCoinAndChain("USDT", "ERC20")
        waitText(fa("20 USDT : حداقل مقدار برداشت "))
        assertTrue(shows(hasText(fa("5 USDT : مقدار کارمزد شبکه "))))
        // The dialog's editable fields in order: index 0 is the amount and index 1 is the address.
        val fields = compose.onAllNodes(hasSetTextAction() and hasAnyAncestor(isDialog()))
        fields[1].performTextInput("0x00000000000000000000000000000000000000aa")
        // Clears the amount, types the new one, submits, waits for the reply, and confirms the
        // reply dialog.
        fun withdraw(amount: String, reply: String) {
            fields[0].performTextClearance()
            fields[0].performTextInput(amount)
            tap("ثبت برداشت")
            waitText(reply)
            tap("تایید")
        }
        // 15 is below the minimum of 20, so the stub records no withdrawal.
        withdraw("15", "حداقل برداشت 20 USDT است")
        assertTrue(stub.records(phone, "cryptoWithdrawals").isEmpty())
        withdraw("25", "درخواست برداشت ثبت شد") // the refused form stayed open for a new amount
        compose.stepUntilTrue("the form closes") { !shows(hasText("ثبت برداشت")) }
        val w = stub.records(phone, "cryptoWithdrawals").single()
        assertEquals(25.0, w["amount"])
        assertEquals("ERC20", w["chain"])
        // The stub takes only the amount from the balance: 100 − 25 = 75, with the fee of 5 not
        // deducted.
        assertEquals(75.0, stub.balance(phone, "USDT"), 1e-9)
    }

    @Test
    fun internalTransferMovesTheCoinToTheOtherUser() {
        val to = "09120001716"
        // The receiver is signed in on the stub first, so the account exists before the sender,
        // signed in later by start, sends to it.
        TestApp.signIn(stub, to)
        val phone = "09120001715"
        stub.credit(phone, "ETH", 1.0)
        start(phone)
        tap("انتقال داخلی")
        pickCoin("ETH")
        // The sender's balance of 1 ETH shows once the coin is picked.
        waitText("موجودی: " + fa("1"))
        type("مقدار مورد نظر را وارد کنید", "0.25")
        type("شماره تلفن گیرنده را وارد کنید", to)
        // The test waits until the receiver's balance turns positive, which marks the transfer as
        // done.
        submitAndWait("ثبت انتقال", "transfer") { stub.balance(to, "ETH") > 0 }
        assertEquals(0.25, stub.balance(to, "ETH"), 1e-12)
        // 1 − 0.25 = 0.75 is left with the sender.
        assertEquals(0.75, stub.balance(phone, "ETH"), 1e-12)
    }
}
