/*
 * Invoking sets the shared expanded state to false, whatever its current value.
 */
package com.lorrodex.ui.composables

import androidx.compose.runtime.MutableState

class CollapseExpandedAction(private val expanded: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() { expanded.value = false }
}
