/*
 * Draws the down-arrow drawable rotated by an angle held in a State, as a composable function
 * object. Reading the State's value inside invoke makes the icon recompose whenever the angle
 * changes.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.lorrodex.R

/**
 * Creates arrow icon view for displaying arrow button
 */
internal class CurrencyWithdrawArrowIcon(private val arrowRotationDegree: State<Float>) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Color.Unspecified keeps the drawable's own colors instead of applying the default
        // content tint.
        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_down),
            contentDescription = "arrow down in order",
            modifier = Modifier
                .padding(end = 4.dp)
                .rotate(arrowRotationDegree.value),
            tint = Color.Unspecified
        )
    }
}
