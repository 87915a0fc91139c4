/*
 * Draws one row of a lazy coin list, taking the coin at the given index from a shared mutable list
 * state. The row shows a star toggle, the coin image, its name and symbol, the sell price and the
 * change rate with an up or down arrow. Tapping the row passes the coin to onItemClicked. Tapping
 * the star passes it to mainViewModel.handleAddUserOptionalCoins instead. Reading coinsList during
 * composition means a new list recomposes the visible rows.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.lorrodex.R
import com.lorrodex.model.response.coins.Pull
import com.lorrodex.ui.theme.greenProfit
import com.lorrodex.ui.theme.greyBorderColor
import com.lorrodex.ui.theme.greyTextColor
import com.lorrodex.ui.theme.primaryColor
import com.lorrodex.ui.theme.redPrimary
import com.lorrodex.util.getImageLink
import com.lorrodex.util.getWidthOfScreenInDp
import com.lorrodex.viewModel.main.MainViewModel

import kotlin.jvm.functions.Function4

/**
 * Implements the composable (LazyItemScope, Int) -> Unit type, so an instance can be handed
 * straight to a lazy list as its indexed item content.
 */
internal class SearchAndSelectCoinItem(
    private val coinsList: MutableState<List<Pull>>,
    private val onItemClicked: (Pull) -> Unit,
    private val mainViewModel: MainViewModel
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        Spacer(modifier = Modifier.height(2.dp))
        // The index must be below the current list size or this throws. The lazy list's item count
        // has to match coinsList.value.
        val item = coinsList.value[index]
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onItemClicked(item) },
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Icon name is the part of the symbol before the first dash, BTC when missing
            val imageName = item?.symbol?.split("-")?.firstOrNull() ?: "BTC"
            // The star tint uses primaryColor only when isOptional is exactly true. A null or
            // false value gives greyBorderColor, so the star reflects whatever isOptional the item
            // carries.
            IconButton(
                onClick = {
                    mainViewModel.handleAddUserOptionalCoins(item)
                },
                content = {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_star),
                        contentDescription = "fave icon",
                        modifier = Modifier.padding(2.dp),
                        tint = if (item?.isOptional == true) primaryColor else greyBorderColor
                    )
                })

            // The width is one twelfth of the screen width, for example 360dp gives 30dp.
            // FillWidth scales the height to keep the aspect ratio, and ic_bitcon is shown if
            // loading fails.
            AsyncImage(
                model = imageName.getImageLink(),
                contentDescription = null,
                modifier = Modifier
                    .width((getWidthOfScreenInDp() / 12).dp),
                error = painterResource(R.drawable.ic_bitcon),
                contentScale = ContentScale.FillWidth,
            )
            // In a Row, each unweighted child's width fraction applies to the space still free.
            // With 300dp left after the star and image, this column takes 90dp, the price 105dp
            // and the change row 52.5dp.
            Column(
                modifier = Modifier
                    .fillMaxWidth(0.3f)
                    .padding(2.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // A null name or symbol shows as empty text, and each is clipped to one line.
                Text(
                    text = item?.persionName.orEmpty(),
                    color = greyTextColor,
                    maxLines = 1
                )

                Text(
                    text = item?.symbol.orEmpty(),
                    color = greyBorderColor,
                    maxLines = 1
                )

            }
            // The sell price is shown as the raw string, or "0" when it is null.
            Text(
                item?.sell ?: "0",
                modifier = Modifier.fillMaxWidth(0.5f),
                color = Color.Unspecified,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                maxLines = 1
            )

            // Any dash anywhere in changeRate counts as a fall. A null rate counts as a rise.
            val isNegativeChange = item?.changeRate?.contains("-") ?: false
            Row(
                modifier = Modifier.fillMaxWidth(0.5f),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(if (isNegativeChange) R.drawable.ic_profit_down else R.drawable.ic_profit_up),
                    contentDescription = "",
                    tint = Color.Unspecified
                )
                Spacer(modifier = Modifier.width(6.dp))
                // The sign is stripped and a percent sign appended. For example, "-2.5" shows
                // "2.5%" in redPrimary, while a null rate shows "0%" in greenProfit.
                Text(
                    (item?.changeRate ?: "0").replace("-", "") + "%",
                    modifier = Modifier,
                    color = if (isNegativeChange) redPrimary else greenProfit,
                    fontSize = 12.sp,
                    maxLines = 1
                )
            }
        }
        // Draws a full-width 0.3dp line in greyTextColor under the row. The 2dp spacer before the
        // row gives the gap above.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.3f.dp)
                .background(greyTextColor)
        )
    }
}
