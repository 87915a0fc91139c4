/*
 * Stores every new text-field value in the shared security-step state without the pattern check
 * the amount handler applies.
 */
package com.lorrodex.ui.moneyWithdraw

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class SecurityStepInputHandler(
        private val securityStep: MutableState<TextFieldValue>
) : (TextFieldValue) -> Unit {
    override fun invoke(newValue: TextFieldValue) {
        securityStep.value = newValue
    }
}
