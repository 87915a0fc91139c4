/*
 * Renders a coin's change rate as one bold 12sp line. The line holds the rate digits passed
 * through convertNumberToPersian, then a percent sign, and both spans take a color chosen by
 * coinInProfit.
 */
package com.lorrodex.ui.composables

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.lorrodex.model.response.coins.Pull
import com.lorrodex.ui.theme.GreenProfit
import com.lorrodex.ui.theme.RedPrimary
import com.lorrodex.util.convertNumberToPersian

internal class CoinChangeText(private val coinInProfit: Boolean, private val coin: Pull) {
    @Composable operator fun invoke() = Text(
        buildAnnotatedString {
            withStyle(
                style = SpanStyle(
                    fontWeight = FontWeight.Bold,
                    color = if (coinInProfit) RedPrimary else GreenProfit,
                    fontSize = 12.sp
                )
            ) {
                // A null changeRate shows as 0. Every minus sign is stripped, so a rate like
                // "-2.5" displays as 2.5, and only the coinInProfit color differs between cases.
                append((coin.changeRate ?: "0").replace("-", "").convertNumberToPersian())
            }
            // The percent sign is appended in its own span with the same style, outside the digit
            // conversion.
            withStyle(
                style = SpanStyle(
                    fontWeight = FontWeight.Bold,
                    color = if (coinInProfit) RedPrimary else GreenProfit,
                    fontSize = 12.sp
                )
            ) {
                append("%")
            }
        }, Modifier, maxLines = 1
    )
}
