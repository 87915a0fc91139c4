/*
 * Shows one kind of transaction history, picked from the saved state of the previous back stack
 * entry under the key "history", and falls back to InternalTransfer when none is there. A
 * LaunchedEffect asks HistoryViewModel to load the history for that kind. A progress bar is shown
 * while the view model's showProgressBar flow is true. The layout is a toolbar whose icon and
 * title follow the kind, above a card whose content the kind also selects. Every content
 * composable reads the same view model, and the toolbar's back action pops the back stack.
 */
package com.lorrodex.ui.history

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.lorrodex.ui.composables.DisplayHistoryCurrencyTransfer
import com.lorrodex.ui.composables.DisplayHistoryCurrencyWithdraw
import com.lorrodex.ui.composables.DisplayHistoryMoneyTransfer
import com.lorrodex.ui.composables.DisplayHistoryMoneyWithdraw
import com.lorrodex.ui.composables.DisplayInternalHistory
import com.lorrodex.ui.composables.DisplayOrderHistory
import com.lorrodex.ui.composables.DisplayProgressbar
import com.lorrodex.ui.composables.DynamicToolbarHeader
import com.lorrodex.ui.theme.greyBackGround
import com.lorrodex.ui.theme.whitePrimary
import com.lorrodex.util.OrderHistoryType
import com.lorrodex.util.getIconDependOnOrderState
import com.lorrodex.util.getTitleDependOnOrderState
import com.lorrodex.viewModel.history.HistoryViewModel

@Composable
fun HistoryScreen(navController: NavHostController, historyViewModel: HistoryViewModel) {
    // The value is read from the previous entry, so it is null when this screen has no previous
    // entry or the caller set nothing under "history" before navigating.
    val orderType : OrderHistoryType? = navController.previousBackStackEntry?.savedStateHandle?.get<OrderHistoryType>("history")
    // For example, a missing or null value becomes InternalTransfer, so the card shows
    // DisplayInternalHistory.
    val kindOfType =  orderType ?: OrderHistoryType.InternalTransfer
    // Keyed on the kind, the load runs on first composition and again only when the kind changes,
    // not on every recomposition.
    LaunchedEffect(kindOfType){
        historyViewModel.getOrderHistoryDependsOnState(kindOfType)
    }
    // collectAsState recomposes this screen whenever the view model changes the flag.
    val showProgressBar = historyViewModel.showProgressBar.collectAsState()
    if (showProgressBar.value){
        DisplayProgressbar(showProgressBar)
    }

    // The state survives recomposition and is handed to DisplayOrderHistory, which can read and
    // change it. It starts at this fixed label.
    val selectedItemOrderHistory = remember {
        mutableStateOf("سفارشات انجام شده")
    }
    kindOfType?.let {
        Column(modifier = Modifier
            .fillMaxSize()
            .background(greyBackGround), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            //TOP TOOLBAR CUSTOM
            DynamicToolbarHeader(id = getIconDependOnOrderState(it),
                title = getTitleDependOnOrderState(it),
                onBackPress = {navController.popBackStack()})
            //List
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(12.dp, 12.dp, 12.dp, 40.dp),
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(containerColor = whitePrimary,  contentColor = whitePrimary)
            ) {
                // Only OrderHistory also receives the nav controller and the selection state. Any
                // kind not listed leaves the card empty.
                when(kindOfType){
                    OrderHistoryType.OrderHistory ->{
                        DisplayOrderHistory(navController = navController, selectedItemOrderHistory, historyViewModel)
                    }
                    OrderHistoryType.OrderTransferMoney ->{
                        DisplayHistoryMoneyTransfer(historyViewModel)
                    }
                    OrderHistoryType.OrderTransferCurrency->{
                        DisplayHistoryCurrencyTransfer(historyViewModel)
                    }
                    OrderHistoryType.OrderWithdrawCurrency->{
                        DisplayHistoryCurrencyWithdraw(historyViewModel)
                    }
                    OrderHistoryType.OrderWithdrawMoney->{
                        DisplayHistoryMoneyWithdraw(historyViewModel)
                    }
                    OrderHistoryType.InternalTransfer->{
                        DisplayInternalHistory(historyViewModel)
                    }
                    else ->{}
                }
            }
        }
    }
}
