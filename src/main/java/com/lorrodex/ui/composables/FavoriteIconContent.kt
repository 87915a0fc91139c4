/*
 * Composable that draws a heart icon, filled when the coin is a favorite and outlined otherwise,
 * keeping the drawable's own colors since the tint is unspecified.
 */
package com.lorrodex.ui.composables

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

import com.lorrodex.R
import com.lorrodex.model.response.coins.Pull

class FavoriteIconContent(
    private val coinItem: Pull?,
) {
    @Composable
    operator fun invoke() {

        // A null coin or a null favorite flag counts as not favorite, so the outline heart shows.
        val favorite = coinItem?.favorite ?: false

        Icon(
            painter = when {
                favorite -> {
                    painterResource(id = R.drawable.ic_heart_full)
                }
                else -> painterResource(id = R.drawable.ic_heart)
            },
            contentDescription = "",
            tint = Color.Unspecified
        )
    }
}
