package com.lorrodex.ui.composables

import androidx.compose.runtime.MutableState

/**
 * Empties the search text, for callers that need a () -> Unit.
 */
@JvmSuppressWildcards
class ClearSearchAction(private val searchTxt: MutableState<String>) : () -> Unit {
    override fun invoke() {
        searchTxt.value = ""
    }
}
