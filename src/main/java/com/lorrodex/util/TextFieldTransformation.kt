package com.lorrodex.util

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class TextFieldTransformation(
    val state: VisualTransformationState
) : VisualTransformation {

    /**
     * Anything that is neither Price nor Convert, which today means Date, falls through to
     * dateFilter.
     */
    override fun filter(text: AnnotatedString): TransformedText {
        return if (state == VisualTransformationState.Price)
            priceFilter(text)
        else if (state == VisualTransformationState.Convert) {
            persianNumberFilter(text)
        } else
            dateFilter(text)
    }
}
