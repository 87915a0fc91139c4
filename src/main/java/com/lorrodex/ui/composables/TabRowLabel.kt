/*
 * Draws a tab's text label, black when the shared selected index equals this tab's index and gray
 * otherwise.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class TabRowLabel(
    private val state: MutableState<Int>, private val index: Int, private val label: String
) {
    @Composable
    operator fun ColumnScope.invoke() {
        val modifier = Modifier.padding(horizontal = 1.dp, vertical = 15.dp)
        val sp = 11.sp
        // Reading state.value here makes Compose redraw the label when the selection changes; for
        // example, with state 2, index 2 gives black and index 0 gives gray.
        val color = if (state.value == index) Color.Black else Color.Gray
        Text(
            text = label,
            modifier = modifier,
            color = color,
            fontSize = sp
        )
    }
}
