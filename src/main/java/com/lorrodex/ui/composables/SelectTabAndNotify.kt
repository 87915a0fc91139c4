/*
 * Inside a coroutine launched on the given scope, stores this tab's index in the shared state and
 * then calls onTabChanged, so the callback runs after the new index is in place.
 */
package com.lorrodex.ui.composables

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SelectTabAndNotify(
    private val scope: CoroutineScope,
    private val state: MutableState<Int>,
    private val index: Int,
    private val onTabChanged: () -> Unit
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            state.value = index
            onTabChanged.invoke()
        }
    }
}
