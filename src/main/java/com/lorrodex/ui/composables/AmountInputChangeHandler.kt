/*
 * Text-change callback for the full-price field that filters input and may recalculate the trade
 * amount. Accepted text is stored back into the full-price state with its digits converted.
 * `getTradeAmount` derives the amount from the coin detail, the selected trade item and the trade
 * type. That derivation runs only when the text is non-empty and differs from the current full
 * price.
 */
package com.lorrodex.ui.composables

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.lorrodex.model.response.coinDetail.CoinDetail
import com.lorrodex.model.response.coinItemTrade.Itemlist
import com.lorrodex.util.convertNumberToEnglish
import com.lorrodex.util.getTradeAmount
import kotlin.text.Regex

internal class AmountInputChangeHandler(
    private val pattern: Regex,
    private val shouldBeEditable: Boolean,
    private val fullPrice: MutableState<TextFieldValue>,
    private val isAmountFocusedState: MutableState<Boolean>,
    private val amount: MutableState<TextFieldValue>,
    private val coinDetail: CoinDetail,
    private val selectedTradeCoinItem: MutableState<Itemlist>,
    private val tradeTypeSelectedItem: MutableState<String>
) : (androidx.compose.ui.text.input.TextFieldValue) -> Unit {
    override fun invoke(newValue: TextFieldValue) {
        // Any rejected edit (leading dot, pattern mismatch, or not editable) is dropped entirely,
        // so the field keeps its previous value.
        if (!newValue.text.startsWith(".") && pattern.matches(newValue.text) && shouldBeEditable) {
            // The amount is recalculated only while the amount field itself is not being edited
            newValue.text.takeIf {
                // Equal text means only the cursor or selection moved, so the amount is not
                // recalculated.
                it.isNotEmpty() && it != fullPrice.value.text && !isAmountFocusedState.value
            }?.let { text ->
                getTradeAmount(
                    text,
                    convertNumberToEnglish(newValue.text).toDouble(),
                    coinDetail,
                    selectedTradeCoinItem.value,
                    tradeTypeSelectedItem.value,
                )
            }?.let {
                amount.value = TextFieldValue(it)
            }

            // Assigned even when the amount recalculation was skipped; the cursor is placed at the
            // end of the text.
            fullPrice.value =
                TextFieldValue(
                    convertNumberToEnglish(newValue.text),
                    TextRange(newValue.text.length)
                )
        }
    }
}
