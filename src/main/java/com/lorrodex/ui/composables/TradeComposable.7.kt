package com.lorrodex.ui.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.lorrodex.R
import com.lorrodex.model.response.coinDetail.CoinDetail
import com.lorrodex.model.response.coinItemTrade.Itemlist
import com.lorrodex.ui.theme.greenPrimary
import com.lorrodex.ui.theme.greyTextColor
import com.lorrodex.ui.theme.purplePrimary
import com.lorrodex.ui.theme.redPrimary
import com.lorrodex.util.convertNumberToPersian
import com.lorrodex.util.defaultTradeItem
import com.lorrodex.util.getImageLink
import com.lorrodex.util.getPriceOfCoin
import com.lorrodex.util.getPriceOfUSDT
import com.lorrodex.util.getWidthOfScreenInDp
import com.lorrodex.util.handleDecimalForUpperTrade
import com.lorrodex.util.toFormattedNumber

// Header row of the trade screen: coin image, title and symbol on the left,
// current price and change rate on the right.
@Composable
fun CurrencyPriceDetail(
    getOnClick: () -> Unit,
    coinDetail: CoinDetail,
    selectedTradeCoinItem: MutableState<Itemlist>,
    tradeTypeSelectedItem: MutableState<String>
) {
    // Only the part before the first "-" is kept, so "ETH-USDT" gives "ETH". "BTC" is used only
    // when pull or its symbol is null, since split always returns at least one element.
    var currencyName = coinDetail.pull?.symbol
        ?.let { it1 -> it1.split("-") }?.firstOrNull() ?: "BTC"
    // The header takes 10% of the parent's height.
    Box(modifier = Modifier
        .fillMaxWidth()
        .fillMaxHeight(0.10f)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(0.7f)
                .fillMaxHeight()
                .align(Alignment.CenterStart)
                .padding(start = 2.dp)
                .clickable {
                    // The whole left row is the tap target, not only the arrow.
                    getOnClick()
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {

            var imageUrl = getImageLink(currencyName)
            // The icon width scales with the screen. On a 390dp wide screen it is 390 / 13 = 30dp.
            // If loading fails, the bundled ic_bitcon drawable is shown.
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = Modifier
                    .width((getWidthOfScreenInDp() / 13).dp),
                error = painterResource(id = R.drawable.ic_bitcon),
                contentScale = ContentScale.FillWidth,

            )

            Text(
                buildAnnotatedString {
                    withStyle(
                        style = SpanStyle(
                            color = Color.Black,
                            fontSize = 12.sp, fontWeight = FontWeight.Bold
                        )
                    ) {
                        // Falls back to a fixed title when pull or its title is null.
                        append(
                            coinDetail?.pull?.title
                                ?: "بیت کوین"
                        )
                    }
                    withStyle(
                        style = SpanStyle(
                            color = greyTextColor,
                            fontSize = 12.sp
                        )
                    ) {
                        // The spaces on both sides separate the symbol from the title and from the
                        // arrow icon.
                        append("  ${currencyName}  ")
                    }

                },modifier=Modifier.wrapContentWidth().padding(start=8.dp),
                maxLines = 1,

                )
            // The down-arrow drawable is rotated 90 degrees to point sideways.
            Icon(
                painter = painterResource(id = R.drawable.ic_arrow_down),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 12.dp)
                    .rotate(90f),
                tint = Color.Unspecified
            )
        }
        Box(
            modifier = Modifier
                .fillMaxWidth(0.5f)
                .fillMaxHeight()
                .align(Alignment.CenterEnd)
                .wrapContentHeight()
        ) {


            // Forces left-to-right inside this box so the sign, digits and "%" keep their order
            // when the surrounding layout is right-to-left.
            CompositionLocalProvider(
                LocalLayoutDirection provides LayoutDirection.Ltr
            ) {
                // A change rate without a minus sign is shown as a rise
                val changeRateGreenOrRed= coinDetail?.pull?.changeRate?.let {

                    if (!it.contains("-")) {
                        true
                    } else {
                        false
                    }
                } ?: false
                // When pull or changeRate is null, the flag above is false, so the rate is drawn
                // red with a "-" sign.
                var sign = "-"
                val priceText = buildAnnotatedString {

                    withStyle(
                        style = SpanStyle(
                            color = purplePrimary,
                            fontSize = 12.sp
                        )
                    ) {
                        // The default trade item is matched by its value field. It takes the USDT
                        // price path, and any other selection takes the coin price path. Both read
                        // the current trade type.
                        var price =
                            if (selectedTradeCoinItem.value.value == defaultTradeItem.value) {
                                getPriceOfUSDT(
                                    coinDetail?.pull,
                                    selectedTradeCoinItem.value,
                                    tradeTypeSelectedItem.value
                                )
                            } else
                                getPriceOfCoin(
                                    coinDetail?.pull,
                                    selectedTradeCoinItem.value,
                                    tradeTypeSelectedItem.value
                                )
                        // The number of decimals is chosen from the price itself before grouping
                        // and conversion to Persian digits.
                        append(
                            convertNumberToPersian(
                                price.toFormattedNumber(handleDecimalForUpperTrade(price))
                            )
                        )

                    }
                    withStyle(
                        style = SpanStyle(
                            color = if (changeRateGreenOrRed) greenPrimary else redPrimary,
                            fontSize = 12.sp
                        )
                    ) {

                        // The sign defaults to "-" and becomes "+" only for a rise. The minus is
                        // stripped from changeRate below, so the sign shown comes only from this
                        // variable: "-2.5" shows "- 2.5%" and "1.2" shows "+ 1.2%".
                        if (changeRateGreenOrRed) sign = "+"
                        append("\n ${sign} ${convertNumberToPersian(coinDetail.pull?.changeRate?.replace("-",""))}%")
                    }
                }


                Text(
                    text = priceText, modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(
                            start = 0.dp,
                            top = 0.dp,
                            end = 12.dp,
                            bottom = 0.dp
                        ),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )

            }
        }

    }
}
