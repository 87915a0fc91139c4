/*
 * Composable that shows either a loading indicator or the formatted selected balance. The choice
 * depends on the loading state. The displayed number is formatted to at most five decimals and
 * shown in Persian digits.
 */
package com.lorrodex.ui.composables

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.lorrodex.model.response.coinItemTrade.Itemlist
import com.lorrodex.util.convertNumberToPersian
import com.lorrodex.util.toFormattedNumber
import com.lorrodex.util.tradeItemIR

internal class TradeBalanceText(
    private val displayBalanceLoading: State<Boolean>,
    private val tradeTypeSelectedItem: MutableState<String>,
    private val selectedTradeCoinItem: MutableState<Itemlist>,
    private val selectedBalanceState: MutableState<Double>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (displayBalanceLoading.value) {
            DisplayBalanceLoading()
        } else {
            Text(
                convertNumberToPersian(
                    if (tradeTypeSelectedItem.value == "\u062e\u0631\u06cc\u062f" && selectedTradeCoinItem.value.value == tradeItemIR.value) {
                        // Truncates before formatting, so a balance of 1234.9 displays as 1234.
                        selectedBalanceState.value.toInt()
                            .toFormattedNumber(5) ?: "0"
                    } else {
                        // Either branch falls back to "0" when the formatter returns null.
                        selectedBalanceState.value.toFormattedNumber(5)
                            ?: "0"
                    }
                ),
                color = Color.Black,
                fontSize = 13.sp,
                textAlign = TextAlign.End,
                modifier = Modifier
            )
        }
    }
}
