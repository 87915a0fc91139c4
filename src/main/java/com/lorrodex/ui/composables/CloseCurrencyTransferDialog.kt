/*
 * Writes a copy of the shared pair with its Boolean set to false, keeping the QuickAccessState
 * half as it was.
 */
package com.lorrodex.ui.composables

import androidx.compose.runtime.MutableState

import com.lorrodex.util.QuickAccessState

class CloseCurrencyTransferDialog(private val state : MutableState<Pair<Boolean, QuickAccessState?>>) : () -> Unit {
    override fun invoke() {
        state.value = state.value.copy(first = false)
    }
}
