/*
 * Shows a transfer's wallet transaction id on one line in small grey text, cut off with an
 * ellipsis when it is wider than 90% of the available width.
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
import com.lorrodex.model.response.history.currency.Variz
import com.lorrodex.ui.theme.greyTextColor

class CurrencyTransferTxIdText(
    private val order: Variz?
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A null order or id renders empty text.
        val tx = order?.walletTxId ?: ""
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
