/*
 * Runs trade and price-alert flows against a StubServer started fresh before every test, for one
 * signed-in phone holding 100,000,000 in "IR". Some tests call TradeViewModel or
 * TradeNotificationViewModel methods directly. Others launch MainActivity and tap through the
 * Compose trade screen. Results are read from ViewModel state and from the server's own balances
 * and order records. Every wait polls with stepUntilTrue, because the ViewModel calls finish
 * asynchronously and their results reach state only as the main loop is stepped.
 */
@file:OptIn(com.google.accompanist.pager.ExperimentalPagerApi::class, androidx.compose.animation.ExperimentalAnimationApi::class)

package com.lorrodex.ui.trade

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.lorrodex.TestApp
import com.lorrodex.stepUntilTrue
import com.lorrodex.stub.StubServer
import com.lorrodex.ui.activities.MainActivity
import com.lorrodex.ui.activities.SplashActivity
import com.lorrodex.util.getTradeFee
import com.lorrodex.util.getTradeFullPrice
import com.lorrodex.util.tradeItemIR
import com.lorrodex.viewModel.trade.TradeViewModel
import com.lorrodex.viewModel.tradeNotification.TradeNotificationViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** The trade and price-alert jobs through the app's ViewModels (from its DI) and screen, against the stub. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h2400dp")
class TradeJobsTest {
    /**
     * An empty compose rule launches no activity: openTrade starts MainActivity through
     * ActivityScenario, and the ViewModel-only tests use the rule just to step and poll.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var stub: StubServer
    /**
     * Fits the 09-plus-nine-digits pattern that StubServer.login requires, so the sign-in in
     * start() is accepted.
     */
    private val phone = "09120000071"

    @Before
    fun start() {
        stub = TestApp.startStub()
        TestApp.signIn(stub, phone)
        // Credited into the free balance so every buy here can be paid; the fast-buy and revoke
        // tests measure the IR balance against exactly this starting figure.
        stub.credit(phone, "IR", 100_000_000.0)
    }

    /**
     * Set only by openTrade, so the ViewModel-only tests leave it null and stop() skips the close.
     */
    private var main: ActivityScenario<MainActivity>? = null

    /** Closes the test's MainActivity first: a live one keeps its recomposer, and Compose would wait on it in the next test. */
    @After
    fun stop() {
        main?.close()
        stub.stop()
    }

    /**
     * Matches on substrings, so a label inside a longer text also counts; passes once any node
     * shows it.
     */
    private fun waitForText(text: String) = compose.stepUntilTrue(text) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /** MainActivity's home with its coins, then the trade page through the tapped text (a coin's price, or the bottom bar's item). */
    private fun openTrade(tap: String) {
        main = ActivityScenario.launch(MainActivity::class.java)
        waitForText("بیت کوین")
        // The tapped text can appear on more than one node, and onFirst avoids the single-node
        // assertion failing.
        compose.onAllNodesWithText(tap).onFirst().performClick()
        // The submit label shows only on the trade page, so seeing it confirms the navigation
        // finished.
        waitForText("ثبت خرید")
    }

    /** The submit button is the clickable box around the label. */
    private fun tapSubmit() = compose.onNode(hasClickAction() and hasText("ثبت خرید")).performClick()

    /**
     * Every call builds a new SplashActivity as the ViewModelStoreOwner, so each test gets new
     * ViewModels from the app's DI.
     */
    private fun provider() = ViewModelProvider(Robolectric.buildActivity(SplashActivity::class.java).create().get())

    /** The coin and fee loaded as the trade screen loads them; returns price and fee of [amount] BTC in toman. */
    private fun TradeViewModel.priceAndFee(amount: String): Pair<Double, Double> {
        getTradeFee()
        getCoinDetail("BTC", "IR", "IR")
        // Waits for both the toman buy price and the fee. Without the wait, getTradeFullPrice
        // gives "0" for a missing price (see HelperPricesTest) and the fee would be computed on
        // zero.
        compose.stepUntilTrue { coinDetail.value.first.pull?.buyIrt != null && tradeFee.value.fee != null }
        val full = getTradeFullPrice("خرید", coinDetail.value.first.pull, tradeItemIR, amount)
        // The same helpers the trade screen uses. For example, with a fee rate of 0.0025 and a
        // full price of 1001 the fee is ceiled to 3, so the pair matches what StubServer.trade
        // charges: its own ask times size, rounded to whole toman, plus the ceiled fee.
        return full.toDouble() to getTradeFee(tradeFee.value, full, "IR", "BTC").toDouble()
    }

    @Test
    fun fastBuyMovesBothBalancesByAmountAndFee() {
        val vm = provider()[TradeViewModel::class.java]
        val (full, fee) = vm.priceAndFee("0.01")
        // StubServer.trade ignores the prices sent here and recomputes them, so the balance checks
        // below hold only while the client and server formulas agree.
        vm.submitFastTrade("BTC", "IR", "buy", 0.01, full + fee, full, 4, 6)
        compose.stepUntilTrue { vm.tradeResponse.value.status != null }
        assertEquals(200, vm.tradeResponse.value.status)
        assertEquals(0.01, stub.balance(phone, "BTC"), 1e-9)
        // A one-toman tolerance absorbs whole-number rounding of the price and fee on either side.
        assertEquals(100_000_000.0 - full - fee, stub.balance(phone, "IR"), 1.0)
    }

    @Test
    fun limitOrderIsListedThenRevoked() {
        val vm = provider()[TradeViewModel::class.java]
        val (full, fee) = vm.priceAndFee("0.01")
        // A limit order is not filled: StubServer moves 0.01 × 1,000,000,000 = 10,000,000 plus its
        // fee from free to blocked IR and lists the order as open.
        vm.limitOrderTrade("1000000000", "BTC", "IR", "buy", 0.01, full + fee, full, 4, 6)
        compose.stepUntilTrue { vm.tradeResponse.value.status == 200 }
        vm.getOrderHistory()
        // Only orders still in process and not of spot type land in open_orders, so exactly one
        // entry is expected.
        compose.stepUntilTrue { vm.getOrderHistoryList().value.openOrders?.size == 1 }
        var revoked = false
        // The first callback runs on success; the failure callback is left empty, so a failed
        // revoke shows up as a timeout at the next wait.
        vm.revokeOrder(vm.getOrderHistoryList().value.openOrders!!.single().id!!, { revoked = true }, {})
        vm.getLiveAllCoins() // the coin list refreshed meanwhile leaves the revoke running
        // Waits for the callback and for the progress bar to be cleared, so the revoke has fully
        // finished before the list is read again.
        compose.stepUntilTrue { revoked && !vm.showProgressBar.value }
        vm.getOrderHistory()
        compose.stepUntilTrue { vm.getOrderHistoryList().value.openOrders?.isEmpty() == true }
        // Revoking returns the exact blocked amount to the free balance, so the starting credit
        // comes back with no rounding loss.
        assertEquals(100_000_000.0, stub.balance(phone, "IR"), 1e-6)
    }

    @Test
    fun spotOrderCarriesTargetBenefitAndLoss() {
        val vm = provider()[TradeViewModel::class.java]
        val (full, fee) = vm.priceAndFee("0.01")
        // A spot order sent as a limit with target 1,000,000,000, benefit "5" and loss "3".
        vm.submitSpotOrder("BTC", "IR", "1000000000", 4, 6, full + fee, full, "buy", "limit", "5", "3", 0.01)
        compose.stepUntilTrue { vm.tradeResponse.value.status == 200 }
        // single() also asserts that exactly one order was recorded for the phone.
        val order = stub.records(phone, "orders").single()
        assertEquals("spot", order["type"])
        // target_price is kept as a double, so it is read through Number.
        assertEquals(1_000_000_000.0, (order["target_price"] as Number).toDouble(), 1e-6)
        // StubServer stores benefit and loss as Integer via Math.round, so they compare equal to
        // the Int literals; a Double there would fail assertEquals.
        assertEquals(5, order["benefit"])
        assertEquals(3, order["loss"])
    }

    @Test
    fun priceAlertIsAddedSwitchedOffAndDeleted() {
        val vm = provider()[TradeNotificationViewModel::class.java]
        // StubServer accepts it only for a known coin, "IR" or "USDT", type "up" or "down" and a
        // positive price, and stores it switched on.
        vm.submitTradeNotification("BTC", "IR", "1000000", "up")
        // The list reaches size 1 only after the ViewModel reloads the alerts after adding.
        compose.stepUntilTrue { vm.userNotifications.value.listAlarms?.size == 1 }
        val alarm = vm.userNotifications.value.listAlarms!!.single()!!
        assertEquals("on", alarm.state)
        // StubServer flips the stored active flag, so a switched-on alert becomes "off".
        vm.switchNotificationState(alarm.id!!)
        compose.stepUntilTrue { vm.userNotifications.value.listAlarms?.single()?.state == "off" }
        vm.deleteNotification(alarm.id!!)
        // A deleted alert is removed from the list, not just switched off.
        compose.stepUntilTrue { vm.userNotifications.value.listAlarms?.isEmpty() == true }
    }

    @Test
    fun fastBuyIsListedAtOnceInTheTradePagesDoneOrders() {
        // The text is a coin's toman price as the home screen shows it, so it has to match the
        // market data StubServer serves.
        openTrade("3,915,600,000 تومان")
        waitForText("تاریخچه سفارشات شما")
        // The first editable field on the trade page takes the amount.
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("0.01")
        tapSubmit()
        // The message StubServer returns for a completed trade.
        waitForText("انجام شد")
        waitForText("خریده شده")
        // The new order shows with StubServer's base-quote symbol, without a reload of the page.
        waitForText("BTC-IR")
        assertEquals(0.01, stub.balance(phone, "BTC"), 1e-9)
    }

    @Test
    fun tradeWithAnEmptyAmountSaysSo() {
        // This time the trade page is reached through the bottom bar item.
        openTrade("معامله")
        tapSubmit()
        // The empty amount is refused in the app with a toast.
        compose.stepUntilTrue { ShadowToast.getTextOfLatestToast() == "مقدار خالی است." }
        // Proves the refusal happened before any request: StubServer recorded no order.
        assertTrue(stub.records(phone, "orders").isEmpty())
    }
}
