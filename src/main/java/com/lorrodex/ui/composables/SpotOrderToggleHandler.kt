/*
 * Handles switching between the two trade items. On a real change during a "خرید" trade it
 * requests the user's balance for the chosen item. It then records the toggle, selects
 * defaultTradeItem or tradeItemIR, and recomputes the full price using the typed amount.
 */
package com.lorrodex.ui.composables

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.lorrodex.model.response.coinDetail.CoinDetail
import com.lorrodex.model.response.coinItemTrade.Itemlist
import com.lorrodex.util.defaultTradeItem
import com.lorrodex.util.getTradeFullPrice
import com.lorrodex.util.tradeItemIR
import com.lorrodex.viewModel.trade.TradeViewModel

class SpotOrderToggleHandler(
    private val spotOrderTradeItemToggle: MutableState<String>,
    private val tradeTypeSelectedItem: MutableState<String>,
    private val tradeViewModel: TradeViewModel,
    private val selectedTradeCoinItem: MutableState<Itemlist>,
    private val fullPrice: MutableState<TextFieldValue>,
    private val coinDetail: CoinDetail,
    private val amount: MutableState<TextFieldValue>
)
    : (String) -> Unit {
    override fun invoke(toggleValue: String) {

        if (spotOrderTradeItemToggle.value != toggleValue) {
            if (tradeTypeSelectedItem.value == "خرید") {
                // The item is picked by comparing the trimmed toggle with defaultTradeItem.label.
                // Its value must be non-null, or !! throws.
                tradeViewModel.getUserSingleBalance(
                    (if (toggleValue.trim() == defaultTradeItem.label) defaultTradeItem else tradeItemIR).value!!
                )
            }
        }

        spotOrderTradeItemToggle.value = toggleValue

        // This check compares the untrimmed string, spaces included. Any other value selects
        // tradeItemIR.
        if (toggleValue == " تتر ") {
            selectedTradeCoinItem.value = defaultTradeItem
        } else {
            selectedTradeCoinItem.value = tradeItemIR
        }
        // Runs after the selection above, so getTradeFullPrice sees the new item.
        fullPrice.value = TextFieldValue(
            getTradeFullPrice(
                tradeTypeSelectedItem.value,
                coinDetail.pull,
                selectedTradeCoinItem.value,
                amount.value.text
            )
        )
    }
}
