/*
 * Draws a themed Material slider for a 0 to 100 value. The slider only reports drags through
 * onValueChange, so the caller must write the new value into value for the thumb to move.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lorrodex.ui.theme.greyToggleColor
import com.lorrodex.ui.theme.purplePrimary

/**
 * Percentage of the balance to trade, 0 to 100 in steps of 25.
 */
@Composable
fun CustomSeekBar(value: MutableState<Float>, onValueChange: (Float) -> Unit) {
    // steps = 3 adds three inner stops between the two ends, giving five positions: 0, 25, 50, 75
    // and 100.
    Slider(
        value = value.value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        valueRange = 0f..100f,
        steps = 3,
        colors = SliderDefaults.colors(
            thumbColor = purplePrimary,
            activeTrackColor = purplePrimary,
            inactiveTrackColor = greyToggleColor
        )
    )
}
