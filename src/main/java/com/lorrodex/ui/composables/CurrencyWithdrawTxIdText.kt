/*
 * Shows a withdrawal's txID on one line in small grey text, cut off with an ellipsis past 90% of
 * the available width.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorrodex.model.response.history.currency.Bardasht
import com.lorrodex.ui.theme.greyTextColor

/**
 * Unlike the transfer variant, order is non-null here, so only a null txID falls back to empty
 * text.
 */
class CurrencyWithdrawTxIdText(
    private val order: Bardasht
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val tx = order.txID ?: ""
        Text(
            text = tx,
            modifier = Modifier
                .fillMaxWidth(0.9f)
                .padding(4.dp),
            color = greyTextColor,
            fontSize = 10.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
