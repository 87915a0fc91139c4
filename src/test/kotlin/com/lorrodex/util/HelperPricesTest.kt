/*
 * Pins the price, fee, amount and rounding helpers with fixed numbers and no server. The cases
 * cover which Pull field each trade side reads in toman and tether pairs and how toman results are
 * rounded to whole numbers. They also cover what a missing price or fee gives, and which trade
 * item a side picks. Robolectric runs with a plain Application, so nothing from the app's own
 * startup is involved.
 */
package com.lorrodex.util

import com.lorrodex.model.response.coinDetail.CoinDetail
import com.lorrodex.model.response.coins.Pull
import com.lorrodex.model.response.tradeFee.TradeFee
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HelperPricesTest {

    private val buy = "خرید"
    private val sell = "فروش"
    /**
     * Every field has a distinct value, so each result shows which field was read.
     */
    private val coin = Pull(buyIrt = 1001.0, sellIrt = 990.0, buy = "0.5", sell = "0.25")

    @Test
    fun fullPriceReadsTheSideOfThePairAndRoundsTomanToWholeNumbers() {
        // toman pair: buy reads buyIrt, sell reads sellIrt; Persian digits are read; 2502.5 rounds up
        assertEquals("2503", getTradeFullPrice(buy, coin, tradeItemIR, "۲.۵"))
        // An empty amount counts as one unit: 990 is sellIrt × 1.
        assertEquals("990", getTradeFullPrice(sell, coin, tradeItemIR, ""))
        // tether pair: the sides are crossed (buy reads sell) and decimals stay, without exponent form
        assertEquals("0.75", getTradeFullPrice(buy, coin, defaultTradeItem, "3"))
        assertEquals("1.5", getTradeFullPrice(sell, coin, defaultTradeItem, "3"))
        // 1 × 0.0000001 comes out with eight decimals, not as 1.0E-7.
        assertEquals("0.00000010", getTradeFullPrice(sell, Pull(buy = "1"), defaultTradeItem, "0.0000001"))
        assertEquals(1001.0, getPriceOfCoin(coin, tradeItemIR, buy), 0.0)
        assertEquals(0.5, getPriceOfCoin(coin, defaultTradeItem, sell), 0.0)
        // A missing coin gives a price of 0 rather than throwing.
        assertEquals(0.0, getPriceOfCoin(null, tradeItemIR, buy), 0.0)
    }

    @Test
    fun aTomanPriceWithoutItsRateIsZero() {
        // before the coin detail or its toman rate loads
        assertEquals("0", getTradeFullPrice(buy, null, tradeItemIR, "1"))
        assertEquals("0", getTradeFullPrice(sell, Pull(), tradeItemIR, "1"))
        // The display variant gives "0.0" where the trade variant gives "0".
        assertEquals("0.0", getTradeFullPriceForDisplay(buy, null, tradeItemIR))
        assertEquals("0.0", getTradeFullPriceForDisplay(sell, Pull(), tradeItemIR))
    }

    @Test
    fun feeIsPriceTimesRateCeiledForTomanAndZeroForTether() {
        val fee = TradeFee(fee = "0.0025")
        // 1,000,000 × 0.0025 = 2500 exactly; 1001 × 0.0025 = 2.5025, which is ceiled to 3 for
        // toman.
        assertEquals("2500", getTradeFee(fee, "1000000", tradeItemIR.value, "BTC"))
        assertEquals("3", getTradeFee(fee, "1001", tradeItemIR.value, "BTC"))
        // In tether the fee keeps its decimals (100 × 0.0025 = 0.25); trading USDT itself is free.
        assertEquals("0.25", getTradeFee(fee, "100", defaultTradeItem.value, "BTC"))
        assertEquals("0", getTradeFee(fee, "100", defaultTradeItem.value, "USDT"))
        // An empty price or a missing fee rate gives "0.0".
        assertEquals("0.0", getTradeFee(fee, "", defaultTradeItem.value, "BTC"))
        assertEquals("0.0", getTradeFee(TradeFee(), "100", defaultTradeItem.value, "BTC"))
        assertEquals("3", getTradeFeeV2(fee, "1001", tradeItemIR.value, "BTC"))
        assertEquals("3", fee.getTradeFee("1001", tradeItemIR.value, "BTC"))
        // the full fee is charged on price plus the first fee: (1000 + 10) * 0.01
        assertEquals("10.1", getFullTradeFee(TradeFee(fee = "0.01"), "1000", defaultTradeItem.value, "BTC"))
        // In toman the same 10.1 is ceiled to 11.
        assertEquals("11", getFullTradeFee(TradeFee(fee = "0.01"), "1000", tradeItemIR.value, "BTC"))
        assertEquals("0", getFullTradeFee(TradeFee(fee = "0.01"), "1000", tradeItemIR.value, "USDT"))
    }

    @Test
    fun amountIsTotalDividedByTheRateOfTheSide() {
        // The toman rates are set to 100,000 and 80,000, so the division is easy to check.
        val detail = CoinDetail(coin.copy(buyIrt = 100000.0, sellIrt = 80000.0))
        // 5,000,000 / 100,000 = 50 when buying, and 5,000,000 / 80,000 = 62.5 when selling.
        assertEquals("50", getTradeAmount("5000000", 0.0, detail, tradeItemIR, buy))
        assertEquals("62.5", getTradeAmount("۵۰۰۰۰۰۰", 0.0, detail, tradeItemIR, sell))
        // The tether rates cross as in the price: 3 / 0.25 = 12 when buying, 3 / 0.5 = 6 when
        // selling.
        assertEquals("12", getTradeAmount("3", 0.0, detail, defaultTradeItem, buy))
        assertEquals("6", getTradeAmount("3", 0.0, detail, defaultTradeItem, sell))
        // 1 / 3 is rounded up at the 13th decimal place
        assertEquals("0.3333333333334", getTradeAmount("1", 0.0, CoinDetail(Pull(buyIrt = 3.0)), tradeItemIR, buy))
    }

    @Test
    fun tradeItemIsTheQuoteWhenBuyingAndTheCoinWhenSelling() {
        // From a "BTC-IR" pair a buy pays in "IR" and a sell pays in the coin "BTC"; in a tether
        // pair a buy pays in "USDT".
        assertEquals("IR", getTradeItem("IR", buy, "BTC-IR"))
        assertEquals("BTC", getTradeItem("IR", sell, "BTC-IR"))
        assertEquals("USDT", getTradeItem("USDT", buy, "BTC"))
        assertEquals("USDT", tradeItemIR.handleTradeItem())
        assertEquals("BTC", com.lorrodex.model.response.coinItemTrade.Itemlist(value = "BTC").handleTradeItem())
    }

    @Test
    fun roundingHelpersRoundInTheirDirection() {
        // In doubles 0.1 + 0.2 is 0.30000000000000004, and the helper carries that error up to the
        // 13th decimal.
        assertEquals("0.3000000000001", roundOffDecimal(0.1 + 0.2))
        assertEquals("3", roundCeilNumberWithoutDecimal(2.1))
        assertEquals("3", roundCeilNumberWithoutDecimalV2(2.1))
        // The V2 ceiling goes toward positive infinity, so -2.1 gives -2, not -3.
        assertEquals("-2", roundCeilNumberWithoutDecimalV2(-2.1))
        // Eight decimals are kept, and the ninth is cut, not rounded.
        assertEquals("1.12345678", roundFloorNumberWithDecimal(1.123456789))
    }
}
