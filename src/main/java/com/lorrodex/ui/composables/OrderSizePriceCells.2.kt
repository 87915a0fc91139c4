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

import java.math.BigDecimal

class OrderSizePriceCells(
    private val order: Orders
) {
    @Composable
    operator fun invoke() {
        // A null size is formatted as an empty string, so the cell still takes its width.
        Text(
            text = convertNumberToPersian(toFormattedNumber(order.size ?: "",4)),
            modifier = Modifier.fillMaxWidth(0.3f),
            color = greyTextColor,
            fontSize = 12.sp,
            textAlign = TextAlign.End,
        )
        // A null price skips formatting and passes null on. A price string that BigDecimal cannot
        // parse throws NumberFormatException during composition.
        Text(
            text = convertNumberToPersian(
                (order.price)?.let { BigDecimal(it) }?.let {
                    toFormattedNumber(it, 1)
                }
            ),
            modifier = Modifier.fillMaxWidth(0.4f),
            color = greyTextColor,
            fontSize = 12.sp,
            textAlign = TextAlign.End,
        )
    }

}
