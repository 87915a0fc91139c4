/*
 * Renders the amount cell of a transfer history row as an object usable wherever a @Composable ()
 * -> Unit lambda is expected. The state picks both the text and its color.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.lorrodex.model.response.history.currency.Variz
import com.lorrodex.ui.theme.greyTextColor
import com.lorrodex.ui.theme.redPrimary
import com.lorrodex.util.HistoryState
import com.lorrodex.util.convertNumberToPersian
import com.lorrodex.util.toFormattedNumber

class CurrencyTransferAmountText(
    private val state: HistoryState,
    private val variz: Variz?
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reject shows a fixed label instead of the amount. In other states, a null variz or
        // amount passes null into convertNumberToPersian.
        val amount =
            if (state == HistoryState.Reject) " در حال بررسی "
            else convertNumberToPersian(variz?.amount?.toFormattedNumber(3))

        // Red goes with the Reject label above; every other state uses grey.
        val color = if (state == HistoryState.Reject) redPrimary else greyTextColor
        Text(
            text = amount,
            modifier = Modifier.fillMaxWidth(0.5f),
            color = color,
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )

    }
}
