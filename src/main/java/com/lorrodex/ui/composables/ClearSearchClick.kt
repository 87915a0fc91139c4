/*
 * Callable that empties the shared search text state when invoked.
 */
package com.lorrodex.ui.composables

import androidx.compose.runtime.MutableState

private class ClearSearchClick(private val searchTxt: MutableState<String>) {
    operator fun invoke() { searchTxt.value = "" }
}
