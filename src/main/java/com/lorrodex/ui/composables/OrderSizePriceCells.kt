/*
 * Shows an order's size and price as two grey, end-aligned 12sp text cells. The instance is
 * invoked like a composable function inside a parent layout.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.lorrodex.model.response.history.order.Orders
import com.lorrodex.ui.theme.greyTextColor
import com.lorrodex.util.convertNumberToPersian
import com.lorrodex.util.toFormattedNumber

/**
 * Size and price cells of an order row.
 */
internal class OrderSizePriceCells(private val order: Orders) {
    @Composable
    operator fun invoke() {
        // A null size becomes an empty string before it is formatted with 4. The cell takes 0.3 of
        // the width available to it.
        Text(
            text = convertNumberToPersian((order.size ?: "").toFormattedNumber(4)),
            modifier = Modifier.fillMaxWidth(0.3f),
            color = greyTextColor,
            fontSize = 12.sp,
            textAlign = TextAlign.End
        )

        // A null price stays null through the safe calls and reaches convertNumberToPersian as
        // null.
        Text(
            text = convertNumberToPersian(order.price?.toBigDecimal()?.toFormattedNumber(1)),
            modifier = Modifier.fillMaxWidth(0.4f),
            color = greyTextColor,
            fontSize = 12.sp,
            textAlign = TextAlign.End
        )
    }
}
