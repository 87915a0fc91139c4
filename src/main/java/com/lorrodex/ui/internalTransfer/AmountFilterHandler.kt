/*
 * Filters amount edits by the regex, so the amount state changes only when the new text passes.
 */
package com.lorrodex.ui.internalTransfer

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

/**
 * معالج تصفية المبلغ.
 */
class AmountFilterHandler(
    private val pattern: Regex,
    private val amount: MutableState<TextFieldValue>
) : (TextFieldValue) -> Unit {
    override fun invoke(newValue: TextFieldValue) {
        // matches needs the whole text to fit the pattern; a rejected edit also discards its
        // cursor move.
        if (newValue.text.matches(pattern)) {
            amount.value = newValue
        }
    }
}
