/*
 * Sets the Boolean half of the shared pair to false through copy, leaving the QuickAccessState
 * half unchanged.
 */
package com.lorrodex.ui.composables

import androidx.compose.runtime.MutableState

import com.lorrodex.util.QuickAccessState

class CloseMoneyTransferDialog(private val state : MutableState<Pair<Boolean, QuickAccessState?>>) : () -> Unit {
    override fun invoke() {
        state.value = state.value.copy(first = false)
    }
}
