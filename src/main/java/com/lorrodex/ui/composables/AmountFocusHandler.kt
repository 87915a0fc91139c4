/*
 * Acts as a focus-change callback that passes true to setIsAmountFocused on every event, whatever
 * the event's state.
 */
package com.lorrodex.ui.composables

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class AmountFocusHandler(
    private val isAmountFocusedState: MutableState<Boolean>,
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        setIsAmountFocused(isAmountFocusedState, true)
    }
}
