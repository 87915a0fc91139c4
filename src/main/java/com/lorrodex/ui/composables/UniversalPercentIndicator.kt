/*
 * A stepper for a whole percentage held in a caller-owned MutableState<Int>, shown in Persian
 * digits with a percent sign under a grey title. Minus and plus taps change the value by one and
 * stop at 1 and 100. The caller's modifier places the column.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorrodex.ui.theme.greyTextColor
import com.lorrodex.ui.theme.greyToggleColor
import com.lorrodex.util.convertNumberToPersian

/**
 * Picks a whole percentage (1 to 100) with minus and plus steps, under its title. The modifier
 * already carries the alignment within the caller's box.
 */
@Composable
fun UniversalPercentIndicator(
    modifier: Modifier,
    boxScope: BoxScope,
    lossOrProfit: MutableState<Int>,
    text: String
) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = text, color = greyTextColor, fontSize = 11.sp)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(greyToggleColor),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // At 1 the minus tap does nothing, so 2 steps down to 1 and then stays there; a value
            // set below 1 from outside is not raised.
            Text("-", Modifier
                .clickable { if (lossOrProfit.value > 1) lossOrProfit.value-- }
                .padding(horizontal = 16.dp, vertical = 8.dp))
            // The number is converted to Persian digits before the percent sign is appended, so 25
            // shows as its Persian digits followed by %.
            Text(convertNumberToPersian("${lossOrProfit.value}") + "%", fontSize = 12.sp)
            // At 100 the plus tap does nothing, so 99 steps up to 100 and then stays there.
            Text("+", Modifier
                .clickable { if (lossOrProfit.value < 100) lossOrProfit.value++ }
                .padding(horizontal = 16.dp, vertical = 8.dp))
        }
    }
}
