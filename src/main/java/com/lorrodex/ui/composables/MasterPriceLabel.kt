/*
 * Shows the master price as black, end-aligned text at 13sp.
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

class MasterPriceLabel(
    private val masterPrice: MutableState<String>,
) {
    @Composable
    operator fun invoke() {
        Text(
            text = masterPrice.value.toFormattedNumber(5).convertNumberToPersian(),
            modifier = Modifier,
            color = Color.Black,
            fontSize = 13.sp,
            textAlign = TextAlign.End
        )
    }
}
