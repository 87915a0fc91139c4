/*
 * Supplies the shared input pieces: a bare field with a placeholder, an outlined field with a
 * length cap and an optional trailing slot, its fixed-suffix variant, a full-row checkbox and the
 * coin search field. All of them keep their value in caller-owned MutableState. The outlined
 * fields and the search field write that state themselves, while the bare field and the checkbox
 * row only report changes and rely on the caller to store them.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorrodex.ui.theme.GreenPrimary
import com.lorrodex.ui.theme.GreyTextColor
import com.lorrodex.ui.theme.PlaceholderColor
import com.lorrodex.ui.theme.PurplePrimary

/**
 * Bare single-line field showing placeholder while empty; the caller filters the input in
 * onValueChange and writes value itself.
 */
@Composable
fun CustomBasicTextFieldWithPlaceHolder(
    modifier: Modifier,
    value: MutableState<TextFieldValue>,
    onValueChange: (TextFieldValue) -> Unit,
    placeholder: String = "",
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    textStyle: TextStyle = MaterialTheme.typography.body1
) {
    // Text style, keyboard options and visual transformation are taken from the caller, while
    // single-line is forced regardless.
    BasicTextField(
        value = value.value,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = textStyle,
        singleLine = true,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        decorationBox = { innerTextField ->
            Box {
                // The placeholder is drawn under the inner field in the same Box, and only while
                // the stored text is empty, so it disappears on the first character. Its 12sp size
                // ignores textStyle.
                if (value.value.text.isEmpty()) Text(text = placeholder, color = PlaceholderColor, fontSize = 12.sp)
                // innerTextField must be called on every pass, whether the text is empty or not,
                // or the editable text and cursor would not be drawn at all.
                innerTextField()
            }
        }
    )
}

/**
 * Outlined field with a label; input longer than maxLength is dropped. isValid marks the field in
 * error colours (callers pass true for a half-typed entry).
 */
@Composable
fun CustomOutLineTextField(
    state: MutableState<TextFieldValue>,
    label: String,
    placeholder: String,
    maxLength: Int,
    isValid: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    paddingValues: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
    trailingIcon: @Composable (() -> Unit)? = null
) {
    // An edit that would exceed maxLength is dropped whole rather than cut. With maxLength 10 and
    // 8 characters typed, pasting 5 more leaves the old 8 in place. With maxLength 0, only the
    // empty text is accepted.
    OutlinedTextField(
        value = state.value,
        onValueChange = { if (it.text.length <= maxLength) state.value = it },
        modifier = Modifier
            .fillMaxWidth()
            .padding(paddingValues),
        label = { Text(text = label) },
        placeholder = { Text(text = placeholder, fontSize = 12.sp) },
        trailingIcon = trailingIcon,
        isError = isValid,
        singleLine = true,
        keyboardOptions = keyboardOptions,
        visualTransformation = visualTransformation,
        shape = RoundedCornerShape(12.dp),
        colors = TextFieldDefaults.outlinedTextFieldColors(
            focusedBorderColor = PurplePrimary,
            focusedLabelColor = PurplePrimary,
            cursorColor = PurplePrimary
        )
    )
}

/**
 * CustomOutLineTextField with a fixed text (e.g. "IR") at its end.
 */
@Composable
fun CustomOutLineTextFieldWithTrailingView(
    state: MutableState<TextFieldValue>,
    label: String,
    placeholder: String,
    isValid: Boolean,
    suffix: String,
    maxLength: Int,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None
) {
    // Forwards every argument unchanged and puts the suffix in the trailing-icon slot, so the
    // default padding of CustomOutLineTextField applies here too.
    CustomOutLineTextField(
        state = state, label = label, placeholder = placeholder, maxLength = maxLength, isValid = isValid,
        keyboardOptions = keyboardOptions, visualTransformation = visualTransformation,
        trailingIcon = { Text(text = suffix, color = GreyTextColor, modifier = Modifier.padding(horizontal = 8.dp)) }
    )
}

/**
 * A checkbox and its text; a tap anywhere on the row calls onCheckChange.
 */
@Composable
fun CheckBoxWithTextRippleFullRow(
    modifier: Modifier = Modifier,
    text: String,
    checkedState: Boolean,
    checkBoxColor: Color = GreenPrimary,
    onCheckChange: () -> Unit
) {
    // The whole row is clickable, and the Checkbox below handles its own taps, so one tap calls
    // onCheckChange once either way.
    Row(modifier = modifier.clickable { onCheckChange() }, verticalAlignment = Alignment.CenterVertically) {
        // checkedState is only read: neither click changes it, so the caller must flip its own
        // state inside onCheckChange. The new value that Checkbox offers is ignored.
        Checkbox(
            checked = checkedState,
            onCheckedChange = { onCheckChange() },
            colors = CheckboxDefaults.colors(checkedColor = checkBoxColor)
        )
        Text(text = text, fontSize = 12.sp)
    }
}

/**
 * The coin search field of the coin pickers: writes searchTxt, then reports the text; the clear
 * icon (shown while there is text) calls onClose.
 */
@Composable
fun UniversalSearchCoin(onSearchTxtChange: (String) -> Unit, onClose: () -> Unit, searchTxt: MutableState<String>) {
    // The new text is stored in searchTxt before onSearchTxtChange runs, so anything the callback
    // reads from searchTxt already sees it. The field shows only searchTxt, which nothing here
    // clears, and the search key goes to UniversalSearchCoinKeyboardAction.
    OutlinedTextField(
        value = searchTxt.value,
        onValueChange = {
            searchTxt.value = it
            onSearchTxtChange(it)
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp),
        placeholder = { Text(text = "جستجو", fontSize = 12.sp) },
        leadingIcon = { Icon(imageVector = Icons.Default.Search, contentDescription = null) },
        trailingIcon = { if (searchTxt.value.isNotEmpty()) UniversalSearchCoinClearIcon(onClose) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = UniversalSearchCoinKeyboardAction()),
        shape = RoundedCornerShape(12.dp),
        colors = TextFieldDefaults.outlinedTextFieldColors(focusedBorderColor = PurplePrimary, cursorColor = PurplePrimary)
    )
}
