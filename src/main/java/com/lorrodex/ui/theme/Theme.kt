/*
 * Builds the app theme by passing a palette made from the shared colours, the Typography value and
 * Shapes into MaterialTheme. Every child composable reads its colours, text styles and corner
 * shapes from it.
 */
package com.lorrodex.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

/**
 * Sets only primary, primaryVariant and secondary; darkColors supplies defaults for all other
 * slots.
 */
private val DarkColorPalette = darkColors(
    primary = BottomNavBackgroundColor,
    primaryVariant = PurplePrimary,
    secondary = GreenPrimary,
)

/**
 * Uses the same three colours as the dark palette, so the two differ only in lightColors' default
 * slots.
 */
private val LightColorPalette = lightColors(
    primary = BottomNavBackgroundColor,
    primaryVariant = PurplePrimary,
    secondary = GreenPrimary,
)

@Composable
fun LorroDexTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    MaterialTheme(
        colors = LightColorPalette,
        typography = Typography,
        shapes = Shapes,
        content = content
    )
}
