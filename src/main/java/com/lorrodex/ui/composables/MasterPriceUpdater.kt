/*
 * Derives the master price by adding the trade fee from getTradeFeeV2 to a given price, or
 * subtracting it, and writes both the price and the fee into shared state. The work is gated by a
 * flag.
 */
package com.lorrodex.ui.composables

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.lorrodex.model.response.coinItemTrade.Itemlist
import com.lorrodex.model.response.coins.Pull
import com.lorrodex.model.response.tradeFee.TradeFee
import com.lorrodex.util.getTradeFeeV2
import com.lorrodex.util.handleDashInCoins

class MasterPriceUpdater(
    private val fee: State<TradeFee>,
    private val selectedTradeCoinItem: MutableState<Itemlist>,
    private val selectedCoin: MutableState<Pull>,
    private val masterPrice: MutableState<String>,
    private val tradeTypeSelectedItem: MutableState<String>,
    private val tradeFee: MutableState<String>,
    private val shouldCalculatedMasterPrice: MutableState<Boolean>,
) {
    suspend operator fun invoke(priceForTradeFee: String) {
        // The calculation runs only when getShouldCalculatedMasterPrice returns true for the flag.
        if (getShouldCalculatedMasterPrice(shouldCalculatedMasterPrice)) {
            val tradeFeeValue: Double = getTradeFeeV2(
                fee = fee.value,
                price = priceForTradeFee.ifEmpty { "0" },
                type = selectedTradeCoinItem.value.value,
                coin = selectedCoin.value.symbol?.let { handleDashInCoins(it) } ?: "",
            ).toDouble()

            masterPrice.value =
                if (tradeTypeSelectedItem.value == "خرید")
                    (priceForTradeFee.ifEmpty { "0" }.toDouble() + tradeFeeValue).toString()
                else
                    (priceForTradeFee.ifEmpty { "0" }.toDouble() - tradeFeeValue).toString()

            tradeFee.value = tradeFeeValue.toString()
        }
        // Runs on every call, whether or not the calculation above ran.
        setShouldCalculatedMasterPrice(shouldCalculatedMasterPrice, true)
    }
}
