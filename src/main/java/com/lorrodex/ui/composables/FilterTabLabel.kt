/*
 * Draws one filter tab's title in black when the shared selection state holds this tab's index and
 * in gray otherwise, so a FilterTabClick writing that same state changes which label is
 * highlighted.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorrodex.model.response.HomeFilter

class FilterTabLabel(
    private val filter: HomeFilter,
    private val index: Int,
    private val stateDelegate: MutableState<Int>,
) {
    @Composable
    fun ColumnScope.Tab() {
        // With a selection of 2, only the label built with index 2 is black and every other label
        // stays gray.
        Text(
            text = filter.name,
            modifier = Modifier.padding(horizontal = 1.dp, vertical = 15.dp),
            color = if (getSelectedFilterIndex(stateDelegate) == index) Color.Black else Color.Gray,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
