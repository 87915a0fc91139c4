/*
 * Resets the bound search text state to empty when invoked.
 */
package com.lorrodex.ui.composables

import androidx.compose.runtime.MutableState

internal class ClearSearchAction(private val searchTxt: MutableState<String>) : Function0<Unit> {
    override fun invoke() {
        searchTxt.value = ""
    }

}
