/*
 * Drives the whole app through MainActivity under Robolectric, against one StubServer shared by
 * the class. Each test signs a user in, creates records by calling the Retrofit API directly, then
 * opens the matching history list from the navigation drawer and checks its rows. waitFor polls
 * the semantics tree until a matcher is present, or absent when shown is false. expand builds on
 * waitFor to prove that a row's arrow reveals detail that was hidden before. launch keeps the
 * scenario in main so close can end it after every test, and back returns to the home list, where
 * each drawer visit starts.
 */
package com.lorrodex.ui.history

import android.content.Context
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.lorrodex.TestApp
import com.lorrodex.stepUntilTrue
import com.lorrodex.di.accountManger.module.AccountMangerModule
import com.lorrodex.di.network.NetworkModule
import com.lorrodex.stub.StubServer
import com.lorrodex.ui.activities.MainActivity
import com.lorrodex.util.convertNumberToPersian
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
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
import org.robolectric.shadows.ShadowToast

/** The six history lists and the revoke of an open order, through MainActivity against the stub. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h2400dp")
class HistoryJobsTest {
    companion object {
        /**
         * Started once before the class and stopped after it, so accounts persist across tests.
         * Each test uses its own phone numbers to keep its records apart.
         */
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = TestApp.startStub()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private var main: ActivityScenario<MainActivity>? = null

    /** A live MainActivity keeps its recomposer, and Compose would wait on it in the next test. */
    @After
    fun close() {
        main?.close()
    }

    /**
     * Built lazily from the same network module the app uses, so the direct requests go out with
     * the app's client setup.
     */
    private val api by lazy { NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClientBuilder()) }

    /**
     * Read afresh on each call, so it returns whatever token the account manager holds at that
     * moment.
     */
    private fun token() = AccountMangerModule.provideAccountManager(ApplicationProvider.getApplicationContext<Context>()).token

    private fun waitFor(matcher: SemanticsMatcher, shown: Boolean = true) =
        compose.stepUntilTrue(matcher.description) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() == shown }

    /**
     * Waits for each text in turn, matched as a substring.
     */
    private fun waitFor(vararg texts: String) = texts.forEach { waitFor(hasText(it, substring = true)) }

    /**
     * The home coin list showing its first coin name marks the activity as ready.
     */
    private fun launch() = ActivityScenario.launch(MainActivity::class.java).also { main = it; waitFor("بیت کوین") }

    private fun fromDrawer(title: String) {
        compose.onNodeWithContentDescription("Open Navigation Drawer").performClick()
        // Lets the drawer open and compose its rows before the title is clicked.
        compose.waitForIdle()
        compose.onNodeWithText(title).performClick()
    }

    private fun ActivityScenario<MainActivity>.back() {
        // Dispatched on the main thread through onActivity. The wait for the home list confirms
        // the history page has been left.
        onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor("بیت کوین")
    }

    /** Taps the row's arrow, then waits for the detail that only the expanded row shows. */
    private fun expand(arrow: SemanticsMatcher, detail: String) {
        // Checking that the detail is absent first means the later wait can only pass because the
        // click expanded the row.
        waitFor(hasText(detail, substring = true), shown = false)
        compose.onNode(arrow).performClick()
        waitFor(detail)
    }

    private val arrow = hasContentDescription("arrow down in order")

    /** The time of the phone's only record of [kind], as its row shows it (Persian digits, whole seconds). */
    private fun time(phone: String, kind: String) =
        " " + convertNumberToPersian((server.records(phone, kind).single()["date"] as String).substringAfter("T").substringBefore(".")) + " "

    @Test
    fun eachHistoryListShowsTheEntryMadeAndARowExpands() {
        val phone = "09120000141"
        val friend = "09120000142"
        val card = "6037991234567890"
        TestApp.signIn(server, friend)
        // phone signs in after friend, and token() is read after this sign-in. friend serves only
        // as the receiver of the internal transfer.
        TestApp.signIn(server, phone)
        // These credits fund the buy, the USDT withdrawal and the transfer below.
        server.credit(phone, "IR", 100_000_000.0)
        server.credit(phone, "USDT", 100.0)
        runBlocking {
            val t = token()
            // The fast buy of 0.01 BTC produces the order history entry that is checked first.
            assertEquals(200, api.submitFastTrade("BTC", "IR", phone, "buy", 0.01, 0.0, 0.0, 4, 6, t).body()!!.status)
            api.submitPayment("50000", authorization = t).body()!!
            api.addCart(MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("cartNumbrr", card)
                .addFormDataPart("shebaNumber", "IR" + "12".repeat(12))
                .addFormDataPart("cart", "card.png", byteArrayOf(1, 2, 3).toRequestBody()).build(), t)
            // The card is accepted on the stub before the toman withdrawal is submitted against
            // it.
            server.setCardState(phone, card, "accept")
            assertEquals(200, api.submitWithdrawMoney("2000000", card, t).body()!!.status)
            assertEquals(200, api.submitSymbolTransfer("TRX", "tx-deposit-7", t).body()!!.status)
            assertEquals(200, api.submitSymbolWithdraw(t, "12.5", "USDT", "TRC20", "memo-7", "TAddress7").body()!!.status)
            assertEquals(200, api.submitInternalTransfer("USDT", "5", friend, "", t).body()!!.status)
        }
        val s = launch()

        fromDrawer("تاریخچه سفارشات")
        // 0.01 BTC at 3,915,600,000 gives the total 39,156,000 shown in the row. Expanding the row
        // then shows the unit price.
        waitFor("خریده شده", "BTC-IR", "۰.۰۱", "۳۹,۱۵۶,۰۰۰")
        expand(arrow, "۳,۹۱۵,۶۰۰,۰۰۰")
        s.back()

        // toman deposit rows do not expand; the time shows whole seconds
        fromDrawer("لیست واریز تومانی")
        // 50000 prints grouped as ۵۰,۰۰۰ next to the stored time.
        waitFor("۵۰,۰۰۰", time(phone, "payments"))
        s.back()

        fromDrawer("لیست برداشت تومانی")
        // The card number prints in groups of four joined by two spaces, and a new withdrawal
        // shows the waiting state.
        waitFor("۲,۰۰۰,۰۰۰ تومان", "۶۰۳۷  ۹۹۱۲  ۳۴۵۶  ۷۸۹۰", "در حال انتظار")
        // The sheba number, IR followed by twelve 12s, appears only in the expanded row, with
        // Persian digits.
        expand(arrow, "IR" + "۱۲".repeat(12))
        s.back()

        fromDrawer("لیست واریز ارز")
        waitFor("TRX", time(phone, "cryptoDeposits")) // the request carries no amount, and the row shows no state
        // The transaction id sent with the deposit is the detail that expanding reveals.
        expand(arrow, "tx-deposit-7")
        s.back()

        fromDrawer("لیست برداشت ارز")
        // The 12.5 USDT withdrawal waits, and its memo shows only after expanding.
        waitFor("USDT", "۱۲.۵", "در حال انتظار")
        expand(arrow, "memo-7")
        s.back()

        // Internal transfers are reached from the reports sheet, not the drawer.
        compose.onNodeWithText("گزارشات").performClick()
        waitFor("تاریخچه انتقال داخلی")
        compose.onNodeWithText("تاریخچه انتقال داخلی").performClick()
        waitFor("تایید شده", "از: ", "به: ")
        // This row's arrow has an empty content description, so it is matched by that together
        // with its button role. Expanding it shows the friend's number in Persian digits, then the
        // amount 5 USDT.
        expand(hasContentDescription("") and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button), convertNumberToPersian(friend))
        waitFor("۵ USDT")
    }

    @Test
    fun aRevokedOpenOrderLeavesTheOpenListAndIsNotListedAsBought() {
        val phone = "09120000143"
        TestApp.signIn(server, phone)
        server.credit(phone, "IR", 100_000_000.0)
        runBlocking {
            // A limit buy that the test expects to stay open until it is revoked.
            val limit = api.submitLimitOrderTrade("BTC", "IR", "1000000000", "buy", 0.01, 0.0, 0.0, 4, 6, token())
            assertEquals(200, limit.body()!!.status)
        }
        launch()
        fromDrawer("تاریخچه سفارشات")
        compose.onNodeWithText("سفارشات باز").performClick()
        waitFor("BTC-IR")
        compose.onNode(hasText("لغو") and hasClickAction()).performClick()
        // Waits for the toast the app shows when the revoke succeeds.
        compose.stepUntilTrue("revoke toast") { ShadowToast.getTextOfLatestToast()?.trim() == "لغو موفقیت آمیز بود" }
        // The full credit is back on the balance, so whatever the open order held has been
        // returned.
        assertEquals(100_000_000.0, server.balance(phone, "IR"), 1e-6)

        compose.onNodeWithText("سفارشات باز").performClick()
        // After reselecting the open tab, the revoked order's row must disappear.
        waitFor(hasText("BTC-IR"), shown = false)
        compose.onNodeWithText("سفارشات انجام شده").performClick()
        compose.waitForIdle()
        // Neither the symbol nor the bought label may appear among done orders, so the revoked
        // order was never filled.
        assertTrue(compose.onAllNodes(hasText("BTC-IR")).fetchSemanticsNodes().isEmpty())
        assertTrue(compose.onAllNodes(hasText("خریده شده")).fetchSemanticsNodes().isEmpty())
    }
}
