/*
 * Renders a withdrawal's amount as a centered grey label filling 35% of the available width. The
 * object is itself the composable function, so a caller builds it with the record and invokes it
 * inside a layout.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.lorrodex.model.response.history.currency.Bardasht
import com.lorrodex.ui.theme.greyTextColor
import com.lorrodex.util.convertNumberToPersian
import com.lorrodex.util.toFormattedNumber

/**
 * Creates text view for displaying amount of a [Bardasht]
 */
internal class CurrencyWithdrawAmountText(
    private val bardasht: Bardasht?
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A null record or null amount yields null here, which is passed on as is to
        // convertNumberToPersian.
        val amountFormattedString = bardasht?.amount?.toFormattedNumber(3)

        Text(
            text = convertNumberToPersian(amountFormattedString),
            modifier = Modifier.fillMaxWidth(0.35f),
            color = greyTextColor,
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
    }
}
