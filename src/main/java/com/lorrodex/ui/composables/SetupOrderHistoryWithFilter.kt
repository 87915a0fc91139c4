package com.lorrodex.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorrodex.model.response.history.order.OrderHistory
import com.lorrodex.ui.theme.greyTextColor
import com.lorrodex.util.getHeightOfScreen

/**
 * Column titles over the order rows; the revoke column shows only for open orders.
 */
@Composable
fun OrderHistoryIndicator(selectedOrderHistory: MutableState<String>) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val titles = listOf("نوع", "ارز", "مقدار", "قیمت") +
            if (selectedOrderHistory.value == "سفارشات باز") listOf("لغو") else emptyList()
        titles.forEach { Text(text = it, color = greyTextColor, fontSize = 12.sp) }
    }
}

/**
 * Done orders, or open and spot orders, as OrderHistoryItem rows; in the trade screen only the
 * selected coin's orders. The list has a fixed height because it sits in the scrolling trade screen.
 */
@Composable
fun SetupOrderHistoryWithFilter(
    orderList: State<List<String>>,
    orders: OrderHistory,
    viewModel: (String) -> Unit,
    onClickItem: (String) -> Unit,
    selectedOrderHistory: MutableState<String>,
    isInTradeScreen: Boolean,
    selectedCoinFromCoinList: String
) {
    val list = (if (selectedOrderHistory.value == "سفارشات انجام شده") orders.listOrders.orEmpty()
    else orders.openOrders.orEmpty() + orders.openSpotOrders.orEmpty())
        .filter { !isInTradeScreen || selectedCoinFromCoinList.isEmpty() || it.symbolOne == selectedCoinFromCoinList }
    val row = OrderHistoryItem(list, orderList, selectedOrderHistory, onClickItem, viewModel)
    LazyColumn(modifier = Modifier
        .fillMaxWidth()
        .height((getHeightOfScreen() / 2).dp)) {
        items(list.size) { row(this, it) }
    }
}
