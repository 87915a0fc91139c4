/*
 * Fills the chain dropdown with one DropdownMenuItem per entry in chains, each pairing a grey name
 * label with a click handler. Every handler shares the selection and expanded states that the
 * caller owns.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.lorrodex.model.response.transferChain.Chain

internal class SymbolTransferChainItems(
    private val chains: List<Chain?>,
    private val coinChainSelected: MutableState<Chain>,
    private val expanded: MutableState<Boolean>,
    private val onChainClicked: () -> Unit,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        for (chain in chains) {
            val onClick =
                remember(coinChainSelected, chain, expanded, onChainClicked) {
                    SymbolTransferChainItemClick(
                        coinChainSelected,
                        chain,
                        onChainClicked,
                        expanded
                    )
                }
            DropdownMenuItem(
                onClick = onClick,
                content = { SymbolTransferChainItemLabel(chain)(this) },
            )
        }
    }
}
