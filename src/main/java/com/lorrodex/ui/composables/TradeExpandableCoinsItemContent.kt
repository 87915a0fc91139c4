/*
 * Builds the composable for one coin row in a lazy list. From the index it takes the coin out of
 * the current pull list and lays out, left to right, a favorite button, the coin image, the names,
 * the price and a change indicator, then draws a thin grey divider. Tapping the row hands the coin
 * to onCoinItemSelected, while the favorite button passes the view model, the coin and the tab
 * state to SaveFavoriteClick.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.lorrodex.R
import com.lorrodex.model.response.coins.Coins
import com.lorrodex.model.response.coins.Pull
import com.lorrodex.ui.theme.greyTextColor
import com.lorrodex.util.getImageLink
import com.lorrodex.util.getWidthOfScreenInDp
import com.lorrodex.viewModel.trade.TradeViewModel

/**
 * Returns a lambda rather than drawing directly, so it can be handed to items() as itemContent.
 * newCoins.value is read each time a row composes, so rows follow the latest state, and index must
 * be below the pull list's size.
 */
fun TradeExpandableCoinsItemContent(
    newCoins: State<Coins>,
    onCoinItemSelected: (Pull) -> Unit,
    tradeViewModel: TradeViewModel,
    tabRow: MutableState<Int>
): @Composable LazyItemScope.(index: Int) -> Unit = {index ->
    val coin = newCoins.value.pull ?: listOf()
    val currentCoin = coin[index]
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onCoinItemSelected(currentCoin) },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The IconButton takes the tap itself, so pressing the star does not also fire the row's
        // onCoinItemSelected.
        IconButton(onClick = SaveFavoriteClick(tradeViewModel, currentCoin, tabRow)::invoke) {
            FavoriteIcon(currentCoin)()
        }
        HomeCoinItemSpacer()
        // the part of the symbol before the first "-" picks the coin image
        val image = currentCoin.symbol?.split("-")?.takeIf { it.isNotEmpty() }?.first() ?: "BTC"
        // The width is a twelfth of the value getWidthOfScreenInDp returns: for 360 the image is
        // 30.dp wide. The drawable is shown if the link fails to load.
        AsyncImage(modifier = Modifier
            .width((getWidthOfScreenInDp() / 12).dp)
            ,
            model = getImageLink(image),
            error = painterResource(id = R.drawable.ic_bitcon),
            contentDescription = null,
            contentScale = ContentScale.FillWidth)
        // Two spacers in a row give a double gap between the image and the names.
        HomeCoinItemSpacer()
        HomeCoinItemSpacer()
        // The column takes a 0.27 fraction of the width offered to it, which keeps names in a
        // fixed-width slot.
        Column(
            modifier = Modifier
                .fillMaxWidth(0.27f)
                .padding(vertical = 6.dp, horizontal = 0.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // Visible overflow with one line lets a long name draw past its slot, unlike the
            // symbol name below, which is cut with an ellipsis.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = currentCoin.persionName ?: "",
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Visible,
                maxLines = 1
            )
            Text(
                modifier = Modifier,
                text = currentCoin.symbolName ?: "",
                color = Color.Gray,
                fontSize = 11.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        HomeCoinItemSpacer()
        // Forces left-to-right layout for the price whatever the surrounding layout direction is.
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
            CoinPriceText(currentCoin)()
        }
        HomeCoinItemSpacer()
        // weight(1f) gives the change indicator whatever width is left after the fixed-size
        // children.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Any "-" in the rate counts as a loss: "-2.5" shows the down icon, "3.1" the up icon,
            // and a null rate counts as a gain.
            val isLoss = (currentCoin.changeRate?.contains("-")?:false)
            Icon(
                painter = painterResource(
                    id = if (isLoss)R.drawable.ic_profit_down else R.drawable.ic_profit_up),
                contentDescription = "",
                tint = Color.Unspecified)
            Spacer(modifier = Modifier.width(2.dp))
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                // isLoss is passed in so the text agrees with the icon chosen above.
                CoinChangeText(isLoss, currentCoin)()
            }
        }
        HomeCoinItemSpacer()
    }
    UniversalSpacer(color = greyTextColor, height = 0.5f.dp)
}
