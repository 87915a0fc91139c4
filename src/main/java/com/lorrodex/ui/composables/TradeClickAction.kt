/*
 * Forwards each invocation straight to the onTradeClicked callback it wraps.
 */
package com.lorrodex.ui.composables

class TradeClickAction(private val onTradeClicked: () -> Unit) :
    () -> Unit {
    override fun invoke() { onTradeClicked() }
}
