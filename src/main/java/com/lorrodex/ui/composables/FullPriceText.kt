/*
 * Returns the current text of the shared full-price field each time it is invoked, so callers
 * always see the latest edit.
 */
package com.lorrodex.ui.composables

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class FullPriceText(
    private val fullPrice: MutableState<TextFieldValue>,
) : () -> String {
    override fun invoke(): String = fullPrice.value.text
}
