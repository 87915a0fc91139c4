/*
 * Draws the filled heart drawable when the coin is marked favorite and the outline heart
 * otherwise.
 */
package com.lorrodex.ui.composables

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.lorrodex.R
import com.lorrodex.model.response.coins.Pull

internal class FavoriteIcon(private val coin: Pull) {
    @Composable operator fun invoke() {
        // Color.Unspecified keeps the drawable's own colors instead of tinting it.
        Icon(painter = painterResource(id = if (coin.favorite) R.drawable.ic_heart_full else R.drawable.ic_heart), "", tint = Color.Unspecified)
    }
}
