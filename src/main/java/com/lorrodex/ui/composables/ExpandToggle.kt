/*
 * Flips the shared expanded flag on each call and ignores the Boolean argument it receives.
 */
package com.lorrodex.ui.composables

import androidx.compose.runtime.MutableState

class ExpandToggle(private val expanded: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        expanded.value = !expanded.value
    }
}
