/*
 * Applies a new trade type. If it differs from the current one, it asks the view model for the
 * user's balance. It then stores the type, recomputes the full price, clears the amount and resets
 * both checkboxes.
 */
package com.lorrodex.ui.composables

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.lorrodex.model.response.coinDetail.CoinDetail
import com.lorrodex.model.response.coinItemTrade.Itemlist
import com.lorrodex.util.getTradeFullPrice
import com.lorrodex.util.getTradeItem
import com.lorrodex.viewModel.trade.TradeViewModel

class TradeTypeSelectionHandler(
    private val tradeTypeSelectedItem: MutableState<String>,
    private val tradeViewModel: TradeViewModel,
    private val selectedTradeCoinItem: MutableState<Itemlist>,
    private val coinDetail: CoinDetail,
    private val fullPrice: MutableState<TextFieldValue>,
    private val amount: MutableState<TextFieldValue>,
    private val spotTradeCheckBoxPrice: MutableState<Boolean>,
    private val spotTradeCheckBoxBest: MutableState<Boolean>,
): (String) -> Unit {
    override fun invoke(tradeType: String) {
        if (tradeTypeSelectedItem.value != tradeType) {
            // The asset comes from getTradeItem, built from the current item's value, the new
            // trade type and the coin symbol. Either missing value becomes "".
            tradeViewModel.getUserSingleBalance(
                getTradeItem(
                    span = selectedTradeCoinItem.value.value ?: "",
                    txt = tradeType,
                    trade1 = coinDetail.pull?.symbol ?: ""
                )
            )
        }
        tradeTypeSelectedItem.value = tradeType
        // Built after the assignment above, so the price reflects the new trade type. No amount is
        // passed.
        fullPrice.value = TextFieldValue(
            getTradeFullPrice(
                tradeTypeSelectedItem.value,
                coinDetail.pull,
                selectedTradeCoinItem.value
            )
        )
        amount.value = TextFieldValue("")
        // After every call, spotTradeCheckBoxPrice ends up on and spotTradeCheckBoxBest off.
        spotTradeCheckBoxPrice.value = true
        spotTradeCheckBoxBest.value = false
    }
}
