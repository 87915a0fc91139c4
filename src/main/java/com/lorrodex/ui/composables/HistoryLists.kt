/*
 * Builds each history tab by collecting a HistoryViewModel flow with collectAsState, taking its
 * list or an empty one, and laying out rows by index in a LazyColumn. The expanded-row ids stay in
 * the view model. Most tabs hand that State to their row builder and route expand taps back to the
 * matching expand method on the view model, so expansion survives recomposition.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.lorrodex.viewModel.history.HistoryViewModel

/** Done orders, or open and spot orders, chosen by the toggle; open orders can be revoked. */
@Composable
fun DisplayOrderHistory(navController: NavController, selected: MutableState<String>, historyViewModel: HistoryViewModel) {
    val orders = historyViewModel.orderHistoryList.collectAsState().value
    val ids = historyViewModel.orderHistoryIdsList.collectAsState()
    // Any selection other than the done-orders label shows open orders followed by open spot
    // orders in one list.
    val list = if (selected.value == "سفارشات انجام شده") orders.listOrders.orEmpty()
    else orders.openOrders.orEmpty() + orders.openSpotOrders.orEmpty()
    // Revoking passes the order to revokeOrder with a success action that takes the
    // NavHostController and a toast action for errors. The ids State is passed unread, so rows see
    // the latest expanded set.
    val row = OrderHistoryItem(list, ids, selected, onRevokingOrder = {
        historyViewModel.revokeOrder(
            it,
            onSuccess = OrderHistorySuccessAction(historyViewModel, navController as NavHostController),
            onError = OrderHistoryToastAction(historyViewModel)
        )
    }, onExpandClicked = { historyViewModel.onOrderExpandClicked(it) })
    // The toggle only reports the label; storing it in selected is what switches the list above on
    // the next composition.
    CustomToggleBottom(arrayOf("سفارشات انجام شده", "سفارشات باز"), selected, Modifier.padding(12.dp)) { selected.value = it }
    OrderHistoryIndicator(selected)
    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        items(list.size) { row(this, it) }
    }
}

@Composable
fun DisplayHistoryMoneyTransfer(historyViewModel: HistoryViewModel) {
    val list = historyViewModel.historyMoneyTransferList.collectAsState().value.listVariz.orEmpty()
    // Deposits get no expand state or callback, unlike the other tabs.
    val row = MoneyTransferItem(list)
    LazyColumn { items(list.size) { row(this, it) } }
}

@Composable
fun DisplayHistoryMoneyWithdraw(historyViewModel: HistoryViewModel) {
    val list = historyViewModel.historyMoneyWithdrawList.collectAsState().value.listBardasht.orEmpty()
    val row = SetUpMoneyWithdrawHistoryItem(list, historyViewModel.historyMoneyWithdrawItemIds.collectAsState()) {
        historyViewModel.onMoneyWithdrawExpandClicked(it)
    }
    LazyColumn { items(list.size) { row(this, it) } }
}

@Composable
fun DisplayHistoryCurrencyTransfer(historyViewModel: HistoryViewModel) {
    val list = historyViewModel.historyCurrencyTransferList.collectAsState().value.listVariz.orEmpty()
    val ids = historyViewModel.historyCurrencyTransferItemIds.collectAsState()
    // Context is read once here and handed to every row.
    val context = LocalContext.current
    LazyColumn {
        items(list.size) { CurrencyTransferHistoryItem(list, ids, context, { historyViewModel.onCurrencyTransferExpandClicked(it) }, it) }
    }
}

@Composable
fun DisplayHistoryCurrencyWithdraw(historyViewModel: HistoryViewModel) {
    val list = historyViewModel.historyCurrencyWithdrawList.collectAsState().value.listBardasht.orEmpty()
    val row = CurrencyWithdrawHistoryItem(
        list, historyViewModel.historyCurrencyWithdrawItemIds.collectAsState(), LocalContext.current
    ) { historyViewModel.onCurrencyWithdrawExpandClicked(it) }
    // Rows of this tab are drawn through the builder's Content(index) rather than by invoking the
    // builder.
    LazyColumn { items(list.size) { with(row) { Content(it) } } }
}

@Composable
fun DisplayInternalHistory(historyViewModel: HistoryViewModel) {
    val list = historyViewModel.internalHistoryList.collectAsState().value.history.orEmpty()
    val row = setUpInternalHistoryItem(list, historyViewModel.internalHistoryItemIds.collectAsState()) {
        historyViewModel.onInternalExpandClicked(it)
    }
    LazyColumn { items(list.size) { row(it) } }
}
