/*
 * Forwards its captured entry, which may be null, to the click callback.
 */
package com.lorrodex.ui.composables

import com.lorrodex.model.response.transferSymbol.Curr

internal class SymbolClickAction(
    private val onSymbolClicked: (Curr?) -> Unit,
    private val coin: Curr?
) : Function0<Unit> {
    override fun invoke() {
        onSymbolClicked(coin)
    }

}
