/*
 * Binds one coin to a selection callback so invoking it needs no arguments.
 */
package com.lorrodex.ui.composables

import com.lorrodex.model.response.coins.Pull

private class CoinItemClick(private val onCoinItemSelected: (Pull) -> Unit, private val coin: Pull) {
    operator fun invoke() = onCoinItemSelected(coin)
}
