/*
 * Formats text-field input for display while leaving the stored value as typed.
 * TextFieldTransformation picks one of three filters by its state. Each filter returns the shown
 * text plus an OffsetMapping that moves the cursor between stored and shown positions. Dates get
 * slashes, and prices get grouping unless they contain a dot.
 */
package com.lorrodex.util

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class TextFieldTransformation(
    val state: VisualTransformationState
) : VisualTransformation {

    /**
     * Any state other than Price or Convert, which here is only Date, falls through to dateFilter.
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

fun dateFilter(text: AnnotatedString): TransformedText {

    // Only the first eight characters are kept, so "12345678" is shown as "12/34/5678".
    val trimmed = if (text.text.length >= 8) text.text.substring(0..7) else text.text
    var out = ""

    for (i in trimmed.indices) {
        out += trimmed[i]
        // A slash follows index 1 and index 3 only, so two typed characters already show as "12/".
        if (i % 2 == 1 && i < 4) out += "/"
    }

    val numberOffsetTranslator = object : OffsetMapping {
        override fun originalToTransformed(offset: Int): Int {
            // Offsets 0–1 have no slash before them, 2–3 have one and 4–8 have two, so offset 4
            // maps to 6.
            if (offset <= 1) return offset
            if (offset <= 3) return offset + 1
            if (offset <= 8) return offset + 2
            return 10
        }

        override fun transformedToOriginal(offset: Int): Int {
            if (offset <= 2) return offset
            if (offset <= 5) return offset - 1
            if (offset <= 10) return offset - 2
            return 8
        }
    }

    return TransformedText(AnnotatedString(out), numberOffsetTranslator)
}

fun priceFilter(text: AnnotatedString): TransformedText {

    val trimmed = convertNumberToPersian(text.text)
    val txtContainDot = trimmed.contains(".")

    // A value containing a dot is shown converted but ungrouped, and both mappings then leave
    // offsets unchanged.
    val out = if (txtContainDot) trimmed else getDecimalFormattedString(trimmed)

    val numberOffsetTranslator = object : OffsetMapping {
        override fun originalToTransformed(offset: Int): Int {
            // Only the commas before the offset shift it: in a 7-character value offset 1 has
            // (7-1)/3 - (7-1-1)/3 = 1 comma before it, and the end offset has all 2.
            val commaNumber = (trimmed.length - 1) / 3 - (trimmed.length - offset - 1) / 3
            /*Prevent double assignation when text contains dot.*/
            return if (!txtContainDot)
                offset + commaNumber
            else
                offset
        }

        override fun transformedToOriginal(offset: Int): Int {
            // Removes the commas left of the shown offset: in "1,234,567", offset 5 covers
            // "1,234", one comma, giving 4. A negative result falls back to the raw offset.
            val commaNumber = out.take(offset).count { it == ',' }
            val originalOffset = if (txtContainDot) offset else offset - commaNumber
            return if (originalOffset >= 0) originalOffset else offset
        }
    }
    return TransformedText(AnnotatedString(out), numberOffsetTranslator)

}

fun persianNumberFilter(text: AnnotatedString): TransformedText {
    // Both mappings are identity, treating each shown character as one stored character.
    val trimmed = convertNumberToPersian(text.text)
    val out = trimmed

    val numberOffsetTranslator = object : OffsetMapping {
        override fun originalToTransformed(offset: Int): Int {
            return offset
        }

        override fun transformedToOriginal(offset: Int): Int {
            return offset
        }
    }
    return TransformedText(AnnotatedString(out), numberOffsetTranslator)
}
