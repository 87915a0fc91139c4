/*
 * Writes a copy of the shared pair with its Boolean set to false, leaving the QuickAccessState
 * half in place.
 */
package com.lorrodex.ui.composables

import androidx.compose.runtime.MutableState

import com.lorrodex.util.QuickAccessState

class DismissQuickAccessDialog(private val state : MutableState<Pair<Boolean, QuickAccessState?>>) : () -> Unit {
    override fun invoke() {
        state.value = state.value.copy(first = false)
    }
}
