/*
 * Flips the shared expand flag on each call; the delegated read takes the current value before it
 * is inverted.
 */
package com.lorrodex.ui.moneyWithdraw

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue

internal class ExpandToggleAction(
        private val shouldExpandDelegate: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val previous by shouldExpandDelegate
        shouldExpandDelegate.value = !previous
    }
}
