/*
 * Fills the currency dropdown with one DropdownMenuItem per element of list, each showing a
 * two-span label and carrying a click handler that updates the selection and expanded states owned
 * by the caller. A null list renders no rows, while null elements still get a row with the default
 * label text.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.lorrodex.model.response.transferSymbol.Curr

internal class SymbolTransferItems(
    private val list: List<Curr?>?,
    private val coinItemSelected: MutableState<Curr>,
    private val expanded: MutableState<Boolean>,
    private val onSymbolClicked: () -> Unit,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        list?.forEach {
            // Keyed on every input, so the same handler instance survives recomposition until one
            // of them changes.
            val onClick = remember(coinItemSelected, it, expanded, onSymbolClicked) {
                SymbolTransferItemClick(
                    coinItemSelected = coinItemSelected,
                    item = it,
                    onSymbolClicked = onSymbolClicked,
                    expanded = expanded,
                )
            }
            DropdownMenuItem(
                content = { SymbolTransferItemLabel(it)(this) },
                onClick = onClick,
            )
        }
    }
}
