/*
 * Handles a click on one chain dropdown entry by recording the entry as the selected chain and
 * closing the menu before it runs onChainClicked, so that callback already sees both updates.
 */
package com.lorrodex.ui.composables

import androidx.compose.runtime.MutableState
import com.lorrodex.model.response.transferChain.Chain

internal class SymbolTransferChainItemClick(
    private val coinChainSelected: MutableState<Chain>,
    private val item: Chain?,
    private val onChainClicked: () -> Unit,
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        coinChainSelected.value = item!!
        expanded.value = false
        onChainClicked.invoke()
    }
}
