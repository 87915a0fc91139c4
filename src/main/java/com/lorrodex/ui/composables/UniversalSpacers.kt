package com.lorrodex.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Full-width vertical gap; with a colour it is a divider line of that thickness (e.g. 0.5.dp).
 */
@Composable
fun UniversalSpacer(color: Color = Color.Transparent, height: Dp = 8.dp) {
    Spacer(modifier = Modifier.fillMaxWidth().height(height).background(color))
}

/**
 * Horizontal gap inside a Row.
 */
@Composable
fun UniversalWidthSpacer(width: Dp = 8.dp) {
    Spacer(modifier = Modifier.width(width))
}

/**
 * The small gap between the parts of a coin row.
 */
@Composable
fun HomeCoinItemSpacer() {
    Spacer(modifier = Modifier.width(4.dp))
}
