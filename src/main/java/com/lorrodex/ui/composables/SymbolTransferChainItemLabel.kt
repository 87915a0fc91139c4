/*
 * Renders a chain's name as grey text inside a dropdown row; the RowScope receiver is accepted but
 * not used.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.lorrodex.model.response.transferChain.Chain
import com.lorrodex.ui.theme.greyTextColor

internal class SymbolTransferChainItemLabel(
    private val chain: Chain?,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // A null chain gives an empty string, so the Text is still composed with blank content
        // rather than left out.
        Text(
            text = chain?.chainName ?: "",
            color = greyTextColor, 
        )
    }
}
