/*
 * Sets the Boolean half of the shared pair to false through copy, keeping whatever
 * QuickAccessState it held.
 */
package com.lorrodex.ui.composables

import androidx.compose.runtime.MutableState

import com.lorrodex.util.QuickAccessState

class CloseOnMoneyTransferSubmit(private val state : MutableState<Pair<Boolean, QuickAccessState?>>) : () -> Unit {
    override fun invoke() {
        state.value = state.value.copy(first = false)
    }
}
