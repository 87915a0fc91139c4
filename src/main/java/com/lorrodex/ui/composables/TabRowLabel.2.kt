package com.lorrodex.ui.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private class TabRowLabel(private val state: MutableIntState, private val index: Int, private val s: String) {
    /**
     * The label is black only while state holds this index, and gray otherwise. The tab argument
     * is never read.
     */
    @Composable operator fun invoke(tab: ColumnScope) = Text(
        s, modifier = Modifier.padding(horizontal = 1.dp, vertical = 15.dp), color = if (state.intValue == index) Color.Black else Color.Gray,
        fontSize = 11.sp
    )
}
