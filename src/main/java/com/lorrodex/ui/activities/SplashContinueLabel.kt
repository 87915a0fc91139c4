/*
 * Draws one fixed text label in whitePrimary, callable only within a Row's scope.
 */
package com.lorrodex.ui.activities

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.lorrodex.ui.theme.whitePrimary

@Composable
fun RowScope.SplashContinueLabel() {
    Text(text = "ادامه", color = whitePrimary)
}
