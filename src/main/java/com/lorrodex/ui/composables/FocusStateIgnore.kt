/*
 * Singleton callback that accepts any FocusState and does nothing with it.
 */
package com.lorrodex.ui.composables

import androidx.compose.ui.focus.FocusState

internal object FocusStateIgnore : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        //Ignore Focus State Changes
    }
}
