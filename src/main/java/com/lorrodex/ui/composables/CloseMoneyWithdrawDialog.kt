/*
 * Writes a new pair with first set to false into the shared state; the second value carries over.
 */
package com.lorrodex.ui.composables

import androidx.compose.runtime.MutableState

import com.lorrodex.util.QuickAccessState

class CloseMoneyWithdrawDialog(private val state : MutableState<Pair<Boolean, QuickAccessState?>>) : () -> Unit {
    override fun invoke() {
        state.value = state.value.copy(first = false)
    }
}
