/*
 * Renders an undecorated, right-aligned single-line text field whose state is held by the caller.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign

/**
 * The total-price field of the trade form: a one-line numeric field with no decoration.
 */
@Composable
fun CustomTextFieldForTrade(
    modifier: Modifier,
    value: MutableState<TextFieldValue>,
    onValueChange: (TextFieldValue) -> Unit,
    visualTransformation: VisualTransformation = VisualTransformation.None
) {
    // The field never writes value itself, so onValueChange must store the new TextFieldValue or
    // typing is lost. The Decimal keyboard is only a hint and does not stop pasted non-numeric
    // text, so callers still have to filter.
    BasicTextField(
        value = value.value,
        onValueChange = onValueChange,
        modifier = modifier,
        singleLine = true,
        textStyle = MaterialTheme.typography.body1.copy(textAlign = TextAlign.End),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        visualTransformation = visualTransformation
    )
}
