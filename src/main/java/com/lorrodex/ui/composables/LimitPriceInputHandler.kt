/*
 * Handles edits to the limit price field: input that matches the pattern and does not start with a
 * dot is stored after convertNumberToEnglish, and the full price is then recomputed as limit price
 * times amount.
 */
package com.lorrodex.ui.composables

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.lorrodex.util.convertNumberToEnglish

internal class LimitPriceInputHandler(
    private val pattern: Regex,
    private val limitPrice: MutableState<TextFieldValue>,
    private val amount: MutableState<TextFieldValue>,
    private val fullPrice: MutableState<TextFieldValue>,
) : (TextFieldValue) -> Unit {
    override fun invoke(newValue: TextFieldValue) {
        if (!newValue.text.startsWith(".")) if (newValue.text.matches(pattern)) {
            limitPrice.value = TextFieldValue(
                newValue.text.convertNumberToEnglish(),
                selection = TextRange(newValue.text.length)
            )
            // Clearing the price leaves fullPrice as it was.
            if (newValue.text.isNotEmpty()) {
                val floatLimitPrice = limitPrice.value.text.ifEmpty { "0" }
                val floatAmount = amount.value.text.ifEmpty { "0" }
                // BigDecimal multiplication keeps exact decimals, and toPlainString avoids
                // exponent notation, so "0.1" × "3" gives "0.3"; an empty amount counts as zero
                // and gives "0".
                val product = floatLimitPrice
                    .toBigDecimal()
                    .multiply(
                        floatAmount.toBigDecimal()
                    )
                val plainProduct = product.toPlainString()
                fullPrice.value = TextFieldValue(
                    plainProduct,
                    TextRange(0)
                )
            }
        }
    }
}
