package com.lorrodex.ui.moneyWithdraw

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.lorrodex.util.EnglishNumberToWords
import kotlin.text.Regex

internal class AmountInputHandler(
        private val pattern: Regex,
        private val amount: MutableState<TextFieldValue>,
        private val convertorInput: MutableState<String>
) : (TextFieldValue) -> Unit {
    /**
     * Text that fails the pattern is dropped, so the field keeps its last value.
     */
    override fun invoke(newValue: TextFieldValue) {
        // Accept the input only if it matches the pattern
        if (newValue.text.matches(pattern)) {
            amount.value = newValue
            // An empty string would make toLong throw. Up to 12 digits (at most 999,999,999,999)
            // fits a Long. Empty or longer input clears the words text.
            if (newValue.text.length < 13 && newValue.text.isNotEmpty()) {
                convertorInput.value =
                        EnglishNumberToWords.convert(newValue.text.toLong())
            } else convertorInput.value = ""
        }
    }
}
