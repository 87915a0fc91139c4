/*
 * Shows a coin's buyIrt price as a single centered, bold 12sp line filling 45% of the available
 * width.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.lorrodex.model.response.coins.Pull
import com.lorrodex.util.convertNumberToPersian
import com.lorrodex.util.handleDecimal
import com.lorrodex.util.toFormattedNumber

internal class CoinPriceText(private val coin: Pull) {
    @Composable operator fun invoke() {
        // A missing price falls back to 0.0. handleDecimal is computed from that same value and
        // passed to toFormattedNumber, whose output then goes through convertNumberToPersian.
        val price = coin.buyIrt ?: 0.0
        Text(
            price.toFormattedNumber(handleDecimal(price)).convertNumberToPersian(),
            modifier = Modifier.fillMaxWidth(.45f), fontSize = 12.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center,
            maxLines = 1
        )
    }
}
