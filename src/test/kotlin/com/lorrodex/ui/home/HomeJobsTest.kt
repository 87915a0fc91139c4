/*
 * Launches MainActivity under Robolectric against one StubServer for the class. It checks the home
 * coin list, its filter tabs, favourites, search, quick access, the drawer, the bottom bar and the
 * reports sheet. The onActivity helpers read the NavController's current route, and the history
 * type held in the previous back stack entry's savedStateHandle. Each click can then be checked
 * against where navigation went. backHome pops to the home route between steps, which keeps the
 * drawer and bottom bar reachable. Tests sign in with distinct phone numbers because the stub's
 * accounts outlive each test.
 */
package com.lorrodex.ui.home

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import android.webkit.WebView
import androidx.core.view.allViews
import androidx.test.core.app.ActivityScenario
import com.lorrodex.TestApp
import com.lorrodex.stepUntil
import com.lorrodex.stub.StubServer
import com.lorrodex.ui.activities.MainActivity
import com.lorrodex.util.OrderHistoryType
import com.lorrodex.util.Screens
import com.lorrodex.util.dialogUnLoggedUser
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The home page, search, quick access, drawer and bottom bar, through MainActivity against the stub. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h2400dp")
class HomeJobsTest {
    companion object {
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

    /**
     * Matches the exact text, not a substring, with a 20 second timeout.
     */
    private fun waitFor(text: String) = compose.waitUntil(20_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    private fun launch(): ActivityScenario<MainActivity> =
        ActivityScenario.launch(MainActivity::class.java).also { waitFor("بیت کوین") }

    private fun signIn(phone: String) = TestApp.signIn(server, phone)

    private fun ActivityScenario<MainActivity>.route(): String? {
        var route: String? = null
        // onActivity runs the block on the main thread and returns after it, so the captured var
        // already holds the route when it is returned.
        onActivity { route = it.navController.currentDestination?.route }
        return route
    }

    private fun ActivityScenario<MainActivity>.historyType(): OrderHistoryType? {
        var type: OrderHistoryType? = null
        // A history page gets its type from the entry that navigated to it, stored under the key
        // history. The result is null when there is no previous entry or no value.
        onActivity { type = it.navController.previousBackStackEntry?.savedStateHandle?.get("history") }
        return type
    }

    private fun ActivityScenario<MainActivity>.backHome() {
        // With inclusive false, Home itself stays on the stack.
        onActivity { it.navController.popBackStack(Screens.Home.route, false) }
        compose.waitForIdle()
    }

    private fun ActivityScenario<MainActivity>.webView(): WebView {
        var view: WebView? = null
        // single() fails unless exactly one WebView is in the window.
        onActivity { view = it.window.decorView.allViews.filterIsInstance<WebView>().single() }
        return view!!
    }

    /** The symbols of the rows the favourite tab lists. */
    private fun favouriteTab(): List<String> {
        compose.onNodeWithText("مورد علاقه").performScrollTo().performClick() // the last tab, off the screen's left edge
        compose.waitForIdle()
        // Only texts ending in -USDT count as symbols, and sorting makes the result independent of
        // row order.
        return compose.onAllNodesWithText("-USDT", substring = true).fetchSemanticsNodes()
            .flatMap { it.config[SemanticsProperties.Text] }.map { it.text }.filter { it.endsWith("-USDT") }.sorted()
    }

    /**
     * A smaller top means the row sits higher, so comparing tops checks the list order.
     */
    private fun top(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    @Test
    fun homeListsTheCoinsWithPricesInTomanOrTether() {
        launch()
        waitFor("3,915,600,000 تومان")
        // The toggle's label has spaces on both sides. After the switch, BTC shows its tether sell
        // price.
        compose.onNodeWithText(" تتر ").performClick()
        waitFor("65260 تتر")
    }

    @Test
    fun filterTabsOrderTheList() {
        launch()
        compose.onNodeWithText("پر ضرر ترین").performClick()
        compose.waitForIdle()
        // In the loss tab, ethereum must sit above bitcoin.
        assertTrue(top("اتریوم") < top("بیت کوین"))
        compose.onNodeWithText("پرسود ترین").performClick()
        compose.waitForIdle()
        // In the profitable tab, the first-named coin leads, then bitcoin, then ethereum.
        assertTrue(top("بیبی دوج") < top("بیت کوین") && top("بیت کوین") < top("اتریوم"))
    }

    @Test
    fun theFavouriteTabListsTheTwoStarredCoinsAlsoInANewMainActivity() {
        launch().use {
            listOf("بیت کوین", "اتریوم").forEach { name ->
                compose.onNode(hasClickAction() and hasParent(hasText(name)) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))
                    .performClick()
                compose.waitForIdle()
            }
            assertEquals(listOf("BTC-USDT", "ETH-USDT"), favouriteTab())
        }
        // A fresh activity must list the same two coins, so the favourites outlive the first
        // activity.
        launch().use { assertEquals(listOf("BTC-USDT", "ETH-USDT"), favouriteTab()) }
    }

    @Test
    fun searchFindsACoinAndRecordsItInTheHistory() {
        val scenario = launch()
        compose.onAllNodesWithContentDescription("search").onFirst().performClick()
        // The query is typed in lowercase, yet the uppercase symbol must show. The route then
        // confirms that the search screen is open.
        compose.onNode(hasSetTextAction()).performTextInput("usdt")
        waitFor("USDT-USDT")
        assertEquals(Screens.Search.route, scenario.route())
        compose.onNodeWithText("بازگشت").performClick()
        compose.waitForIdle()
        // Reopening search shows the history section, where the symbol found earlier must be
        // listed.
        compose.onAllNodesWithContentDescription("search").onFirst().performClick()
        waitFor("تاریخچه جستجو ها")
        assertTrue(compose.onAllNodesWithText("USDT-USDT").fetchSemanticsNodes().isNotEmpty())
    }

    @Test
    fun quickAccessOpensItsScreenInADialogOrSendsAGuestToSignUp() {
        // Set before the guest launch. With no one signed in, quick access must lead to the
        // sign-up route.
        dialogUnLoggedUser = true
        val guest = launch()
        compose.onNodeWithText("واریز تومانی").performClick()
        compose.waitForIdle()
        assertEquals(Screens.SignUp.route, guest.route())
        guest.close()

        signIn("09120000061")
        // Signed in, the same item opens its screen in a dialog: its submit label appears while
        // the route stays Home.
        val user = launch()
        compose.onNodeWithText("واریز تومانی").performClick()
        waitFor("ثبت واریز")
        assertEquals(Screens.Home.route, user.route())
    }

    @Test
    fun eachDrawerRowAndBottomBarItemOpensItsPage() {
        signIn("09120000062")
        val s = launch()
        val rows = listOf(
            "تاریخچه سفارشات" to Screens.History.route, "لیست دارایی" to Screens.AssetList.route,
            "لیست واریز تومانی" to Screens.History.route, "لیست برداشت تومانی" to Screens.History.route,
            "لیست واریز ارز" to Screens.History.route, "لیست برداشت ارز" to Screens.History.route,
            "احراز هویت" to Screens.Authentication.route, // the result page sends a user with nothing sent to the form
            "امنیت حساب" to Screens.Security.route,
            "حساب کاربری" to Screens.Profile.route
        )
        // Paired with rows by index. null skips the history-type check for pages that are not
        // history lists.
        val types = listOf(
            OrderHistoryType.OrderHistory, null, OrderHistoryType.OrderTransferMoney, OrderHistoryType.OrderWithdrawMoney,
            OrderHistoryType.OrderTransferCurrency, OrderHistoryType.OrderWithdrawCurrency, null, null, null
        )
        rows.forEachIndexed { i, (title, route) ->
            compose.onNodeWithContentDescription("Open Navigation Drawer").performClick()
            compose.waitForIdle()
            compose.onNodeWithText(title).performClick()
            // the result page's redirect to the form runs in an effect, after its answer comes
            assertEquals(title, route, compose.stepUntil(10) { s.route().takeIf { it == route } } ?: s.route())
            // The route check above polls stepUntil up to 10 times, then falls back to the current
            // route so that a failure names the actual one.
            types[i]?.let { assertEquals(title, it, s.historyType()) }
            s.backHome()
        }

        // Clicks the bottom bar items in turn, ending on home.
        listOf("معامله" to Screens.Trade.route, "پروفایل" to Screens.Profile.route, "پشتیبانی" to Screens.Support.route,
            "خانه" to Screens.Home.route).forEach { (label, route) ->
            compose.onNodeWithText(label).performClick()
            compose.waitForIdle()
            assertEquals(label, route, s.route())
            // The support page must hold one WebView whose last loaded address starts with the
            // expected chat prefix.
            if (route == Screens.Support.route) assertTrue(shadowOf(s.webView()).lastLoadedUrl.startsWith("https://www.goftino.com/c/"))
        }
        listOf(
            "لیست دارایی" to null, "تاریخچه سفارشات" to OrderHistoryType.OrderHistory,
            "تاریخچه انتقال داخلی" to OrderHistoryType.InternalTransfer, "لیست واریز تومانی" to OrderHistoryType.OrderTransferMoney,
            "لیست برداشت تومانی" to OrderHistoryType.OrderWithdrawMoney, "لیست واریز ارز" to OrderHistoryType.OrderTransferCurrency,
            "لیست برداشت ارز" to OrderHistoryType.OrderWithdrawCurrency
        ).forEach { (title, type) ->
            compose.onNodeWithText("گزارشات").performClick()
            // The sheet repeats the drawer's titles, so this wait confirms the sheet opened.
            waitFor("تاریخچه انتقال داخلی")
            compose.onAllNodesWithText(title).onLast().performClick() // the sheet's window comes after the drawer's rows
            compose.waitForIdle()
            assertTrue(title, compose.onAllNodesWithText("تاریخچه انتقال داخلی").fetchSemanticsNodes().isEmpty()) // the sheet closed
            // A row with no type must land on the asset list, and any other row on the history
            // route.
            assertEquals(title, type?.let { Screens.History.route } ?: Screens.AssetList.route, s.route())
            type?.let { assertEquals(title, it, s.historyType()) }
            s.backHome()
        }
    }
}
