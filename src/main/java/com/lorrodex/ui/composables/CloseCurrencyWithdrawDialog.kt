/*
 * Replaces the shared pair with a copy whose Boolean is false, so the stored QuickAccessState
 * stays untouched.
 */
package com.lorrodex.ui.composables

import androidx.compose.runtime.MutableState

import com.lorrodex.util.QuickAccessState

class CloseCurrencyWithdrawDialog(private val state : MutableState<Pair<Boolean, QuickAccessState?>>) : () -> Unit {
    override fun invoke() {
        state.value = state.value.copy(first = false)
    }
}
