/*
 * Draws one row of a bottom sheet list from an index into items: the item's title, then its icon,
 * both in purplePrimary and pushed to the row's right edge. A tap anywhere on the row hands that
 * item to onItemClick through a HomeSheetItemClick action.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lorrodex.model.response.BottomSheetItems
import com.lorrodex.ui.theme.purplePrimary

class HomeSheetItemContent(
    private val items: List<BottomSheetItems>,
    private val onItemClick: (BottomSheetItems) -> Unit,
) {

    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {

        // index must be within the bounds of items, or this lookup throws
        // IndexOutOfBoundsException.
        val item = items[index]

        // The whole row is the tap target, and its click action is remembered with onItemClick and
        // item as keys, so a new one is built only when either of them changes.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(6.dp)
                .clickable(
                    interactionSource = remember {
                        // The interaction source is kept across recompositions, and because
                        // indication is null no ripple or press highlight is drawn.
                        MutableInteractionSource()
                    },
                    indication = null,
                    onClick = remember(onItemClick, item) { HomeSheetItemClick(onItemClick, item) },
                ),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {

            Text(
                text = item.title,
                fontSize = 11.sp,
                color = purplePrimary
            )

            // Adds the gap between the title and the icon.
            UniversalWidthSpacer()

            // item.icon is read as a drawable resource id.
            Icon(
                painter = painterResource(id = item.icon),
                contentDescription = "",
                tint = purplePrimary
            )
        }
    }
}
