/*
 * Composable that displays the full trade price. The price is derived from the trade type, the
 * coin's `pull` field and the selected item. It is formatted to a decimal count chosen from its
 * own value and shown in Persian digits.
 */
package com.lorrodex.ui.composables

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.lorrodex.model.response.coinDetail.CoinDetail
import com.lorrodex.model.response.coinItemTrade.Itemlist
import com.lorrodex.util.convertNumberToPersian
import com.lorrodex.util.getTradeFullPriceForDisplay
import com.lorrodex.util.handleDecimalForUpperTrade
import com.lorrodex.util.toFormattedNumber

internal class TradeFullPriceText(
    private val tradeTypeSelectedItem: MutableState<String>,
    private val coinDetail: CoinDetail,
    private val selectedTradeCoinItem: MutableState<Itemlist>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Recomputed on every recomposition; only the two `MutableState` reads trigger
        // recomposition.
        val number = getTradeFullPriceForDisplay(
            tradeTypeSelectedItem.value,
            coinDetail.pull,
            selectedTradeCoinItem.value
        )
        // A null formatter result displays as "0".
        Text(
            convertNumberToPersian(
                number
                    .toFormattedNumber(handleDecimalForUpperTrade(number)) ?: "0"),
            color = Color.Black,
            fontSize = 13.sp,
            textAlign = TextAlign.End,
            modifier = Modifier
        )
    }
}
