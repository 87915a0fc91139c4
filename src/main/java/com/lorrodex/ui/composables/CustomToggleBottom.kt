/*
 * Draws segmented text toggles inside a rounded grey track, highlighting the label equal to the
 * caller's selected state.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorrodex.ui.theme.greyToggleColor
import com.lorrodex.ui.theme.purplePrimary
import com.lorrodex.ui.theme.whitePrimary

/**
 * Segmented toggle: one tappable label per item, the selected one filled. The click only reports
 * the item; the caller stores it.
 */
@Composable
fun CustomToggleBottom(
    arrayS: Array<String>,
    selectedItem: MutableState<String>,
    modifier: Modifier = Modifier,
    onItemSelected: (String) -> Unit
) {
    // The 4dp padding sits inside the clipped grey background, leaving a margin of track around
    // the chips.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(greyToggleColor)
            .padding(4.dp)
    ) {
        // Selection is plain string equality, so duplicate labels in arrayS would all show as
        // selected. clip comes before clickable so the ripple stays inside the rounded chip.
        // Reading selectedItem.value here recomposes the row when the caller changes it.
        arrayS.forEach { item ->
            Text(
                text = item,
                modifier = Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .clickable { onItemSelected(item) }
                    .background(if (selectedItem.value == item) purplePrimary else greyToggleColor)
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                color = if (selectedItem.value == item) whitePrimary else Color.Black,
                fontSize = 12.sp
            )
        }
    }
}

/**
 * Two-item toggle as wide as its labels (the spot order's toman / tether switch).
 */
@Composable
fun UniversalToggleBtnMinWidth(
    modifier: Modifier,
    first: String,
    second: String,
    selected: MutableState<String>,
    onClick: (String) -> Unit
) {
    // Labels are placed in the order first, then second. onClick must still write selected,
    // because CustomToggleBottom does not.
    CustomToggleBottom(arrayOf(first, second), selected, modifier, onClick)
}
