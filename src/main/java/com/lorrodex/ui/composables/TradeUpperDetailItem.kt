/*
 * Draws one entry of a horizontal row of trade summary figures. Each entry is a fixed-width column
 * with a one-line purple title above the price text from TradeUpperDetailPriceText. A 60 dp
 * vertical divider follows every entry except the last.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorrodex.model.response.TradeDetail
import com.lorrodex.ui.theme.greyViewColor
import com.lorrodex.ui.theme.purpleTextColor
import com.lorrodex.util.getWidthOfScreen

@Composable
fun LazyItemScope.TradeUpperDetailItem(
    list: List<TradeDetail>,
    index: Int
) {
    // index must lie within list, or this lookup throws IndexOutOfBoundsException.
    val tradeDetail = list[index]
    Column(
        modifier = Modifier
            .width((getWidthOfScreen() / 4.2).dp)
            .padding(start = 0.dp, top = 0.dp, end = 2.dp, bottom = 0.dp)
    ) {
        Text(
            text = tradeDetail.title,
            modifier = Modifier
                .fillMaxWidth(),
            color = purpleTextColor,
            fontSize = 11.sp,
            textAlign = TextAlign.Center,
            maxLines = 1
        )
        // The price is forced to left-to-right layout so its digits and unit keep their order even
        // when the surrounding layout is right-to-left.
        CompositionLocalProvider(
            LocalLayoutDirection provides LayoutDirection.Ltr
        ) {
            TradeUpperDetailPriceText(tradeDetail)
        }
    }
    // Vertical divider between items, skipped after the last one
    if (index != list.size - 1) {
        Spacer(
            modifier = Modifier
                .width(1.dp)
                .background(greyViewColor)
                .height(60.dp)
        )
    }
}
