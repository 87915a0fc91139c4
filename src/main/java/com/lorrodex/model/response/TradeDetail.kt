/*
 * Holds one titled price string along with the Compose Color used to draw it.
 */
package com.lorrodex.model.response

import androidx.compose.ui.graphics.Color

data class TradeDetail(
    val title : String,
    val price : String,
    val priceColor : Color
)
