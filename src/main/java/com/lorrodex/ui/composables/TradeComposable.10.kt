package com.lorrodex.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lorrodex.model.response.coinDetail.CoinDetail
import com.lorrodex.model.response.coins.Pull
import com.lorrodex.util.extractFirstPartOfTheSymbolName
import com.lorrodex.util.getHeightOfScreen

// Rows of the random currency list, two currencies per row.
private fun sixRandomCurrencyContent(randomCurrency: List<Pull>, heightOfScreen: Int): LazyListScope.() -> Unit {
    return {
        // Each row takes up to two currencies, so five currencies give rows of 2, 2 and 1.
        items(randomCurrency.chunked(2)) { pullRow ->
            Row(
                Modifier
                    .fillMaxWidth()
                    .height(heightOfScreen.dp)
            ) {
                // A currency lacking a name, icon or daily percentage draws nothing, and the
                // filler below counts the chunk, not the cards drawn.
                for (pull in pullRow) {
                    pull.name?.let {
                        pull.iconState?.let { logo ->
                            pull.pricePerDayPercentage?.let { pricePerDayPercent ->
                                cardItemList.CurrencyItemView(
                                    Modifier
                                        .weight(1f)
                                        .fillMaxHeight(),
                                    it, logo, pricePerDayPercent
                                )
                            }
                        }
                    }
                }
                // Fills the empty slot of a row holding a single currency.
                for (i in 0..(1 - pullRow.size)) {
                    // The range is 0..-1 for a full row and 0..0 for a single item, so a lone card
                    // keeps half the width.
                    Box(Modifier.weight(1f).fillMaxHeight())
                }
            }
        }
    }
}

@Composable
fun GetSixRandomCurrency(randomCurrency: List<Pull>) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 14.dp, vertical = 2.dp),
        shape = RoundedCornerShape(12.dp)
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Each row is one fourteenth of the screen height; integer division truncates, so 1400
            // gives rows of 100 and a list of 600 dp showing six rows.
            val heightOfScreen = getHeightOfScreen() / 14
            LazyColumn(
                Modifier
                    .fillMaxWidth()
                    .height((heightOfScreen * 6).dp),
                content = sixRandomCurrencyContent(randomCurrency, heightOfScreen)
            )
        }
    }
}

@Composable
fun TradingView(coinItemSelected: MutableState<Pull>, first: CoinDetail) {
    val roundedCornerShape = RoundedCornerShape(12.dp)
    val shape = roundedCornerShape
    Card(
        modifier = Modifier
            .padding(12.dp)
            .fillMaxWidth()
            .height(500.dp),
        shape = shape
    ) {
        val trim = coinItemSelected.value.symbol?.let { extractFirstPartOfTheSymbolName(it) }
        // The chart symbol is built as type, colon, symbol base, then USDT; a missing type leaves
        // only the colon before the base.
        CustomWebView(
            modifier = Modifier
                .fillMaxWidth()
                .height(500.dp)
                .padding(4.dp),
            url = "https://s.tradingview.com/widgetembed/?frameElementId=tradingview_295b3&symbol=${first.pull?.type ?: ""}:$trim" + "USDT"
        )
    }
}
