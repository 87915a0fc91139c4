/*
 * Draws a button with the standard clear icon that calls the supplied callback when tapped.
 */
package com.lorrodex.ui.composables

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * يعرض أيقونة لمسح حقل البحث عن العملة
 */
@Composable
fun UniversalSearchCoinClearIcon(onClearClicked: () -> Unit) {
    // The wrapper lambda survives recompositions and is rebuilt only when a different
    // onClearClicked arrives, giving IconButton a stable onClick.
    val onClick = remember(onClearClicked) { { onClearClicked() } }
    IconButton(onClick = onClick) {
        Icon(imageVector = Icons.Default.Clear, contentDescription = null)
    }
}
