/*
 * Sets the selected tab state to this tab's fixed index when invoked.
 */
package com.lorrodex.ui.composables

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TabRowClick(private val scope: CoroutineScope, private val state: MutableIntState, private val index: Int) {
    operator fun invoke() {
        // The write happens when the launched coroutine runs on scope, not synchronously inside
        // invoke.
        scope.launch { state.intValue = index }
    }
}
