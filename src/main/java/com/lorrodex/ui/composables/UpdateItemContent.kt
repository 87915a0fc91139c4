/*
 * Draws one tappable row of the update list: a bordered, rounded row with an icon and a title,
 * followed by a gap. The instance holds the whole list and picks its entry by index.
 * UpdateListContent therefore creates one instance and calls Content for every index inside a lazy
 * items block.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lorrodex.model.response.UpdateItems
import com.lorrodex.ui.theme.greyBorderColorUpdate
import com.lorrodex.ui.theme.purplePrimary

class UpdateItemContent(
    private val list: ArrayList<UpdateItems>,
    private val onItemClicked: (String) -> Unit,
) {
    /**
     * Callable only inside a lazy list item; index must lie in 0 until list.size, or list[index]
     * throws.
     */
    @Composable
    fun LazyItemScope.Content(index: Int, ) {
        val items = list[index]
        Row(
            modifier = Modifier.fillMaxWidth()
                .border(
                    0.5.dp,
                    greyBorderColorUpdate,
                    shape = RoundedCornerShape(12.dp)
                )
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = remember(onItemClicked, items) {
                        // Keyed on the callback and the item, so the click handler is rebuilt only
                        // when either changes; indication is null, so taps show no ripple.
                        UpdateItemClick(onItemClicked = onItemClicked, updateItem = items)
                    }
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            UniversalWidthSpacer()
            Image(
                painter = painterResource(id = items.icon),
                modifier = Modifier.size(35.dp)
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                contentDescription = "")

            UniversalWidthSpacer()
            Text(
                modifier = Modifier.padding(8.dp),
                text = items.title,
                color = purplePrimary,
                fontSize = 13.sp,
            )
        }
        // Emitted after the row within the same item, so every entry, including the last, is
        // followed by 10 dp of space.
        UniversalSpacer(height = 10.dp)
    }
}
