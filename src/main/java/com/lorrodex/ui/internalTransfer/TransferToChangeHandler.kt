/*
 * Stores every recipient edit unchanged; unlike the amount handler, no pattern check runs before
 * the state update.
 */
package com.lorrodex.ui.internalTransfer

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

/**
 * معالج تغيير حقل المستلم.
 */
class TransferToChangeHandler(
    private val transferTo: MutableState<TextFieldValue>
) : (TextFieldValue) -> Unit {
    override fun invoke(newValue: TextFieldValue) {
        transferTo.value = newValue
    }
}
