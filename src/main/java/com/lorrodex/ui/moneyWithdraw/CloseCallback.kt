/*
 * Adapts an optional close callback to () -> Unit; null does nothing.
 */
package com.lorrodex.ui.moneyWithdraw

internal class CloseCallback(private val onCloseClicked: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        onCloseClicked?.invoke()
    }
}
