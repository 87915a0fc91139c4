/*
 * Binds a coin to onSymbolClicked, giving a no-argument function that passes that coin.
 */
package com.lorrodex.ui.composables

import com.lorrodex.model.response.transferSymbol.Curr

@JvmSuppressWildcards
class CoinSelectAction(private val onSymbolClicked: (Curr) -> Unit, private val coin: Curr) : () -> Unit {
    override fun invoke() {
        onSymbolClicked(coin)
    }
}
