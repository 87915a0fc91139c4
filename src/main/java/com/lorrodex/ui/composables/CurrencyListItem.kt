/*
 * Draws one clickable row for the symbol at a given index in the coins state: a remote icon, a
 * bold label and grey value text, then a thin divider. A click passes that entry, which may be
 * null, to onSymbolClicked through a remembered SymbolClickAction. The index must fall within the
 * same list's size, as CurrencyListContent supplies it.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.lorrodex.R
import com.lorrodex.model.response.transferSymbol.Curr
import com.lorrodex.model.response.transferSymbol.TransferSymbol
import com.lorrodex.ui.theme.GreyTextColor
import com.lorrodex.util.getImageLink
import com.lorrodex.util.getWidthOfScreenInDp

internal class CurrencyListItem(
    private val coins: State<TransferSymbol>,
    private val onSymbolClicked: (Curr?) -> Unit,
) {
    @Composable
    operator fun invoke(index: Int) {
        // A null list reads as empty, so any index then throws; the entries themselves may be
        // null.
        val curr = (coins.value.curr ?: emptyList())[index]
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = remember(onSymbolClicked, curr) { SymbolClickAction(onSymbolClicked, curr) }),
            verticalAlignment = Alignment.CenterVertically
        ) {
            HomeCoinItemSpacer()
            // A null entry or value falls back to "BTC" for the image model, and the drawable
            // error painter shows if loading fails.
            val symbol = curr?.value ?: "BTC"
            AsyncImage(
                model = symbol.getImageLink(),
                contentDescription = null,
                error = painterResource(id = R.drawable.ic_bitcon),
                contentScale = ContentScale.FillWidth,
                modifier = Modifier.width(
                    (getWidthOfScreenInDp() / 12).dp
                )
            )
            HomeCoinItemSpacer()

            HomeCoinItemSpacer()

            Column(
                modifier = Modifier
                    .fillMaxWidth(.27f)
                    .padding(0.dp, 6.dp),
                verticalArrangement = Arrangement.Center,
            ) {
                Text(
                    text = curr?.label ?: "",
                    modifier = Modifier.fillMaxWidth(),
                    fontSize = 13.sp,
                    overflow = TextOverflow.Visible,
                    maxLines = 1,
                    fontWeight = FontWeight.Bold

                )
                Text(
                    text = curr?.value ?: "",
                    color = Color.Gray,
                    fontSize = 11.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

            }

        }
        // The divider sits outside the Row, so it spans the full width below each item.
        UniversalSpacer(color = GreyTextColor, 0.5.dp)
    }
}
