/*
 * Builds the composable content that shows the selected entry, passed through
 * convertNumberToPersian, in grey at the start of the enclosing box and centred vertically.
 */
package com.lorrodex.ui.moneyWithdraw

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lorrodex.ui.theme.greyTextColor
import com.lorrodex.util.convertNumberToPersian

/**
 * Reading selectedCartItem.value inside the returned lambda makes the text recompose when the
 * selection changes; boxScope is used only for align.
 */
internal fun CartLabelContent(
        boxScope: BoxScope,
        selectedCartItem: MutableState<String>
): @Composable () -> Unit = {
    Text(
            convertNumberToPersian(selectedCartItem.value),
            with(boxScope) { Modifier.padding(10.dp).align(Alignment.CenterStart) },
            color = greyTextColor
    )
}
