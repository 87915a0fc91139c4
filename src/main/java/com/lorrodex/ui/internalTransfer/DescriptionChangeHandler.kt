/*
 * Stores every description edit as is, with no filtering, so text, selection and composition all
 * pass through.
 */
package com.lorrodex.ui.internalTransfer

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

/**
 * معالج تغيير حقل الوصف.
 */
class DescriptionChangeHandler(
    private val description: MutableState<TextFieldValue>
) : (TextFieldValue) -> Unit {
    override fun invoke(newValue: TextFieldValue) {
        description.value = newValue
    }
}
