/*
 * Shows a withdrawal's memo in small grey text with no width limit or line cap; a null order or
 * memo shows as empty text.
 */
package com.lorrodex.ui.composables

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.lorrodex.model.response.history.currency.Bardasht
import com.lorrodex.ui.theme.greyTextColor

class CurrencyWithdrawMemoText(
    private val order: Bardasht?
) : @Composable () -> Unit{
    @Composable
    override fun invoke() {
       val memo = order?.memo ?: ""
        Text(
            text = memo,
            color = greyTextColor,
            fontSize = 10.sp
        )
    }
}
