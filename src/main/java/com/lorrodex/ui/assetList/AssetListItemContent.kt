/*
 * Builds the content lambda for a lazy list of balances. The list is captured once and each call
 * reads list[index], so the caller's item count must not exceed list.size. Each row places the
 * icon and three columns side by side, and a thin greyDivider spacer follows every row except the
 * one at the last index.
 */
package com.lorrodex.ui.assetList

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.lorrodex.R
import com.lorrodex.model.response.assetListV2.Balance
import com.lorrodex.ui.composables.UniversalSpacer
import com.lorrodex.ui.theme.greyDarkerTextColor
import com.lorrodex.ui.theme.greyDivider
import com.lorrodex.ui.theme.greyTextColor
import com.lorrodex.util.convertNumberToPersian
import com.lorrodex.util.getImageLink
import com.lorrodex.util.toFormattedNumber

/**
 * One balance row: coin icon and names, then the free and the blocked amount. A missing amount
 * shows as zero.
 */
internal fun AssetListItemContent(
    list: List<Balance>,
    navController: NavHostController
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val balance = list[index]
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon link is built from nameCoin, or from "BTC" when it is null; if loading fails
        // the ic_bitcon drawable is drawn. FillWidth keeps the image's aspect ratio at 30dp wide.
        AsyncImage(
            model = getImageLink(balance.nameCoin ?: "BTC"),
            contentDescription = null,
            modifier = Modifier.width(30.dp),
            contentScale = ContentScale.FillWidth,
            error = painterResource(id = R.drawable.ic_bitcon)
        )
        // A Row measures these children in order, each against the width still free, so the
        // fractions apply to what remains. With 330dp inside the padding and 30dp taken by the
        // icon, this column gets 0.35 × 300 = 105dp, the next gets 0.55 × 195 = 107.25dp, and the
        // last fills the 87.75dp left.
        Column(modifier = Modifier.fillMaxWidth(0.35f).padding(horizontal = 8.dp)) {
            Text(text = balance.persionName ?: "", color = greyDarkerTextColor, fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1)
            Text(text = balance.nameCoin ?: "", color = greyTextColor, fontSize = 11.sp, maxLines = 1)
        }
        Column(modifier = Modifier.fillMaxWidth(0.55f)) {
            Text(text = "موجودی", color = greyTextColor, fontSize = 11.sp)
            // The amount is formatted with 8 passed to toFormattedNumber, then converted by
            // convertNumberToPersian.
            Text(text = convertNumberToPersian((balance.balance ?: 0.0).toFormattedNumber(8)), color = greyDarkerTextColor, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
        Column(modifier = Modifier.fillMaxWidth()) {
            Text(text = "بلوکه شده", color = greyTextColor, fontSize = 11.sp)
            Text(text = convertNumberToPersian((balance.blocked ?: 0.0).toFormattedNumber(8)), color = greyDarkerTextColor, fontSize = 12.sp)
        }
    }
    if (index != list.size - 1) UniversalSpacer(greyDivider, 0.5.dp)
}
