/*
 * Handles a click on one currency dropdown entry by storing the entry as the selected Curr and
 * closing the menu before it runs onSymbolClicked, so that callback sees both updates.
 */
package com.lorrodex.ui.composables

import androidx.compose.runtime.MutableState
import com.lorrodex.model.response.transferSymbol.Curr

internal class SymbolTransferItemClick(
    private val coinItemSelected: MutableState<Curr>,
    private val item: Curr?,
    private val onSymbolClicked: () -> Unit,
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        coinItemSelected.value = item!!
        expanded.value = false
        onSymbolClicked.invoke()
    }
}
