package com.lorrodex.ui.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorrodex.model.response.history.order.Orders
import com.lorrodex.ui.theme.greyTextColor
import com.lorrodex.util.convertNumberToPersian
import com.lorrodex.util.handleDateInHistory

/**
 * Details under an order row: date, unit price, fee, total with fee and, for open orders, the
 * target price (and a spot order's profit and loss percentages).
 */
@Composable
fun ExpandableOrderHistory(isExpanded: Boolean, order: Orders, selectedOrderType: String) {
    AnimatedVisibility(visible = isExpanded) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 4.dp)) {
            val rows = listOf(
                "تاریخ:" to "${order.date?.let { handleDateInHistory(it).first } ?: ""} ${order.dateTime ?: ""}",
                "قیمت واحد:" to (order.priceCoin ?: ""),
                "کارمزد:" to (order.karmozd ?: ""),
                "مبلغ کل با کارمزد:" to (order.priceWithKarmozd ?: "")
            ) + (if (selectedOrderType == "سفارشات باز") listOfNotNull(
                order.targetPrice?.let { "قیمت هدف:" to it.toString() },
                order.benefit?.let { "درصد سود:" to it.toString() },
                order.loss?.let { "درصد زیان:" to it.toString() }
            ) else emptyList())
            rows.forEach { (title, value) ->
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    Text(text = title, color = greyTextColor, fontSize = 12.sp)
                    Text(text = convertNumberToPersian(value), fontSize = 12.sp)
                }
            }
        }
    }
}
