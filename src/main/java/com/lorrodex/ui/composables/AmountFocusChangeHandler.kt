/*
 * Focus callback that sets the shared amount-focused flag to false on every focus event, gained or
 * lost.
 */
package com.lorrodex.ui.composables

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class AmountFocusChangeHandler(
    private val isAmountFocusedState: MutableState<Boolean>
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        isAmountFocusedState.value = false
    }
}
