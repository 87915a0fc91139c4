/*
 * Builds a centered, two-line price label: the bold price in the item's own color, then a grey
 * currency unit on the next line. A title containing "ترین" selects both the unit " تتر " and
 * handleDecimalForUpperTrade for the precision. Any other title gets " تومان " and handleDecimal.
 * The formatted number is passed through convertNumberToPersian before it is shown.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorrodex.model.response.TradeDetail
import com.lorrodex.ui.theme.greyTextColor
import com.lorrodex.util.convertNumberToPersian
import com.lorrodex.util.handleDecimal
import com.lorrodex.util.handleDecimalForUpperTrade
import com.lorrodex.util.toFormattedNumber

@Composable
fun TradeUpperDetailPriceText(tradeDetail: TradeDetail) {
    // This title test is repeated in the precision choice below. Change both together, or the unit
    // and the number formatting will disagree.
    val tomeanText = if (tradeDetail.title.contains("ترین")){
        " تتر "
    }else{
        " تومان "
    }
    val modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 0.dp, vertical = 4.dp)
    val annotatedStr = buildAnnotatedString {
        withStyle(
            SpanStyle(
                color = tradeDetail.priceColor,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold
            )
        ) {
            // The precision helper sets how many decimals toFormattedNumber keeps, and the result
            // is then converted to Persian digits.
            append(
                convertNumberToPersian(
                    tradeDetail.price.toFormattedNumber(
                        if (tradeDetail.title.contains("ترین")) {
                                handleDecimalForUpperTrade(tradeDetail.price)
                        } else {
                            handleDecimal(tradeDetail.price)
                        }
                    )
                )
            )
        }
        withStyle(
            SpanStyle(
                color = greyTextColor,
                fontSize = 11.sp
            )
        ) {
            // The leading newline moves the unit onto its own line, and the surrounding spaces pad
            // it on both sides.
            append("\n $tomeanText ")
        }
    }
    Text(
        text = annotatedStr,
        modifier = modifier,
        textAlign = TextAlign.Center
    )
}
