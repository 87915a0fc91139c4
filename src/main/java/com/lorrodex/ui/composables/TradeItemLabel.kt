package com.lorrodex.ui.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp

import com.lorrodex.model.response.coinItemTrade.Itemlist
import com.lorrodex.ui.theme.greyTextColor

/**
 * Composable to display coin label in the dropdown menu
 */
@Composable
internal fun RowScope.TradeItemLabel(item: Itemlist?) {
    // A null item shows the default name and the "BTC" tag. These are the same fallbacks
    // TradeDropdownBox uses, so keep both places in step.
    Text(buildAnnotatedString {
        withStyle(
            style = SpanStyle(
                color = Color.Black, fontSize = 12.sp, fontWeight = FontWeight.Bold
            )
        ) {//Bold font for the coin tag
            //Appending the name
            append(item?.label ?: "بیت کوین")
        }

        // The two spaces on each side set the tag apart from the name and from anything after it.
        withStyle(
            style = SpanStyle(
                color = greyTextColor, fontSize = 12.sp
            )
        ) {//Grey font for the coin tag
            //Appending the value
            append("  " + (item?.value ?: "BTC") + "  ")
        }

    })
}
