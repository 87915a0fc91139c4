/*
 * Resets the trade form. It recomputes the full price from the current trade type, coin and trade
 * item, then clears the amount, spot price and limit price and sets the seeker value to zero.
 */
package com.lorrodex.ui.composables

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.lorrodex.model.response.coinDetail.CoinDetail
import com.lorrodex.model.response.coinItemTrade.Itemlist
import com.lorrodex.util.getTradeFullPrice

class ResetTradeFields(
    private val fullPrice: MutableState<TextFieldValue>,
    private val tradeTypeSelectedItem: MutableState<String>,
    private val coinDetail: CoinDetail,
    private val selectedTradeCoinItem: MutableState<Itemlist>,
    private val amount: MutableState<TextFieldValue>,
    private val spotTradePrice: MutableState<TextFieldValue>,
    private val limitPrice: MutableState<TextFieldValue>,
    private val seekerValue: MutableState<Float>,
    ):
    (Int) -> Unit {
    /**
     * The Int argument is not used, so the reset is the same for any value.
     */
    override fun invoke(value: Int) {
        // getTradeFullPrice gets no amount here, unlike the call in the spot toggle handler, which
        // passes the typed amount.
        fullPrice.value = TextFieldValue(
            getTradeFullPrice(
                txt = tradeTypeSelectedItem.value,
                pull = coinDetail.pull,
                tradeItem = selectedTradeCoinItem.value,
            )
        )
        amount.value = TextFieldValue("")
        spotTradePrice.value = TextFieldValue("")
        limitPrice.value = TextFieldValue("")
        seekerValue.value = 0f
    }
}
