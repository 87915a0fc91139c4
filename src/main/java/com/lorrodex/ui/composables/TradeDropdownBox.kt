package com.lorrodex.ui.composables

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBoxScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.lorrodex.R
import com.lorrodex.model.response.coinItemTrade.Itemlist
import com.lorrodex.ui.theme.greyTextColor
import com.lorrodex.util.getImageLink
import com.lorrodex.util.getWidthOfScreenInDp

import java.util.ArrayList

/**
 * Composable to show dropdown text box
 * @param boxScope Enclosing box scope used to align the arrow icon
 * @param list List of coins
 * @param selectedTradeCoinItem Selected item state
 * @param expanded Drop down expanded state
 * @param onTradeItemClicked Action to perform when item is selected
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun ExposedDropdownMenuBoxScope.TradeDropdownBox(
    boxScope: BoxScope,
    expanded: MutableState<Boolean>,
    selectedTradeCoinItem: MutableState<Itemlist>,
    list: ArrayList<Itemlist>?,
    onTradeItemClicked: (Itemlist) -> Unit
) {
    // Text box
    Row(
        modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically
    ) {
        // Loading coin image
        AsyncImage(
            model = (selectedTradeCoinItem.value.value ?: "").getImageLink(),
            contentDescription = null,
            error = painterResource(id = R.drawable.ic_bitcon),
            contentScale = ContentScale.FillWidth,
            modifier = Modifier
                .width((getWidthOfScreenInDp() / 12).dp)
                .padding(
                    start = 12.dp, top = 0.dp,
                    end = 0.dp, bottom = 0.dp
                )
        )

        // Display selected coin text on the text box
        Text(
            modifier = Modifier
                .padding(10.dp),
            text = buildAnnotatedString {
                // A missing label or value falls back to the default name and "BTC", the same as
                // TradeItemLabel. That way the box never shows blank text for an item with null
                // fields.
                withStyle(
                    style = SpanStyle(
                        color = Color.Black, fontSize = 12.sp, fontWeight = FontWeight.Bold
                    )
                ) {//Bold font for the coin tag
                    //Appending the name
                    append((selectedTradeCoinItem.value.label ?: "بیت کوین"))
                }

                withStyle(
                    style = SpanStyle(
                        color = greyTextColor, fontSize = 12.sp
                    )
                ) {//Grey font for the coin tag
                    //Appending the value
                    append(
                        "  " + (selectedTradeCoinItem.value.value ?: "BTC") + "  "
                    )
                }

            })

    }

    // Arrow Icon on the end of the text box
    Icon(
        painterResource(id = R.drawable.ic_arrow_down),
        contentDescription = "",
        modifier = with(boxScope) {
            // align comes from the enclosing BoxScope, so this icon must be placed inside that
            // Box. It is pinned to the end edge and rotated a quarter turn from the drawable. The
            // padding is applied after alignment, so it insets the icon from that edge.
            Modifier
                .rotate(90F)
                .align(Alignment.CenterEnd)
        }
            .padding(horizontal = 16.dp, vertical = 0.dp),
        tint = Color.Unspecified
    )

    // Drop down coin list
    ExposedDropdownMenu(expanded.value,
        onDismissRequest = remember(
            expanded
        ) {
            // Keyed on the expanded state object, so the dismiss handler is only rebuilt if that
            // object changes.
            CollapseExpandedAction(expanded)
        }// Action to perform when drop down is dismissed
    ) {
        // The items share this expanded state, which is how picking one closes the menu.
        TradeItemList(list, selectedTradeCoinItem, expanded, onTradeItemClicked)

    }
}
