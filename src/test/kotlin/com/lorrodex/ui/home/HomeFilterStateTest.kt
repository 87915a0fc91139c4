/*
 * Checks the sorting and filtering that handleCoinList applies for each HomeFilterState on a fixed
 * four-coin list. The price toggle is passed as a mutableStateOf holding the toggle's label. Each
 * assertion compares only the order of symbols in the result.
 */
package com.lorrodex.ui.home

import androidx.compose.runtime.mutableStateOf
import com.lorrodex.model.response.coins.Coins
import com.lorrodex.model.response.coins.Pull
import com.lorrodex.util.handleCoinList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rules of the home filter tabs (util handleCoinList). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HomeFilterStateTest {

    /**
     * The values give each tab a different order. TRX has an empty change rate and SHIB an empty
     * tether price, which exercises those cases.
     */
    private val coins = Coins(
        pull = listOf(
            Pull(symbol = "BTC-USDT", changeRate = "2.15", sell = "65260", buyIrt = 3915600000.0, favorite = true),
            Pull(symbol = "ETH-USDT", changeRate = "-1.32", sell = "3413.6", buyIrt = 204816000.0, type = "leverage"),
            Pull(symbol = "TRX-USDT", changeRate = "", sell = "0.12048", buyIrt = 7228.8),
            Pull(symbol = "SHIB-USDT", changeRate = "-0.9", sell = "", buyIrt = 0.0015, favorite = true)
        )
    )

    /**
     * Defaults to the toman label, surrounding spaces included.
     */
    private fun order(state: HomeFilterState, toggle: String = " تومان ") =
        handleCoinList(coins, state, mutableStateOf(toggle)).map { it.symbol }

    @Test
    fun tabsFilterAndSortTheCoins() {
        assertEquals(listOf("BTC-USDT", "ETH-USDT", "TRX-USDT", "SHIB-USDT"), order(HomeFilterState.All))
        // an empty rate counts as 0
        assertEquals(listOf("BTC-USDT", "TRX-USDT", "SHIB-USDT", "ETH-USDT"), order(HomeFilterState.Profitable))
        // Loss sorts rates upward: -1.32, -0.9, 0 for the empty one, 2.15. The profitable tab
        // above is the reverse.
        assertEquals(listOf("ETH-USDT", "SHIB-USDT", "TRX-USDT", "BTC-USDT"), order(HomeFilterState.Loss))
        // an empty tether price counts as 0
        assertEquals(listOf("SHIB-USDT", "TRX-USDT", "ETH-USDT", "BTC-USDT"), order(HomeFilterState.Cheapest))
        // Only the two coins with favorite set pass, in list order.
        assertEquals(listOf("BTC-USDT", "SHIB-USDT"), order(HomeFilterState.Favorite))
        // ETH, the only coin with a type (leverage), must lead this tab.
        assertEquals("ETH-USDT", order(HomeFilterState.Lorich).first())
    }

    @Test
    fun expensiveFollowsTheTomanTetherToggle() {
        // With the toman label, Expensive sorts by buyIrt downward: 3,915,600,000, then
        // 204,816,000, then 7,228.8, then 0.0015.
        assertEquals(listOf("BTC-USDT", "ETH-USDT", "TRX-USDT", "SHIB-USDT"), order(HomeFilterState.Expensive))
        // A is dearer in tether (sell 2 against 1) and B in toman (buyIrt 9 against 1), so the two
        // toggles must give opposite orders.
        val tether = Coins(pull = listOf(Pull(symbol = "A", sell = "2", buyIrt = 1.0), Pull(symbol = "B", sell = "1", buyIrt = 9.0)))
        assertEquals(listOf("A", "B"), handleCoinList(tether, HomeFilterState.Expensive, mutableStateOf(" تتر ")).map { it.symbol })
        assertEquals(listOf("B", "A"), handleCoinList(tether, HomeFilterState.Expensive, mutableStateOf(" تومان ")).map { it.symbol })
    }
}
