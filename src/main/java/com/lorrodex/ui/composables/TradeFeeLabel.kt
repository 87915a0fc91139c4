/*
 * Shows the trade fee as red, end-aligned text at 13sp.
 */
package com.lorrodex.ui.composables

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.lorrodex.util.convertNumberToPersian
import com.lorrodex.util.toFormattedNumber

class TradeFeeLabel(
    private val tradeFee: MutableState<String>,
) {
    @Composable
    operator fun invoke() {
        Text(
            text = tradeFee.value.toFormattedNumber(9).convertNumberToPersian(),
            modifier = Modifier,
            color = Color.Red,
            fontSize = 13.sp,
            textAlign = TextAlign.End
        )
    }
}
