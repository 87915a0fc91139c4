package com.lorrodex.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Tab
import androidx.compose.material.TabPosition
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.lorrodex.ui.theme.grayLightSecondary
import com.lorrodex.ui.theme.purplePrimary
import com.lorrodex.ui.theme.whitePrimary
import com.lorrodex.util.getWidthOfScreen
import com.lorrodex.viewModel.trade.TradeViewModel
import kotlinx.coroutines.launch

/*
 * This file holds part of the trade screen's top-level composables. This part
 * covers the tab row used to switch between trade modes, and the order history
 * card with its filter and list.
 */

@Composable
fun SetupTradeTabRow(
    state: MutableIntState,
    onTabClicked: (Int) -> Unit,
) {
    // A width of 380 from getWidthOfScreen gives 380 / 1.9 = 200 dp for the row.
    val coroutineScope = rememberCoroutineScope()
    val tabItems = listOf("تعیین قیمت", "سریع", "حدضرر")
    // The indicator reads tabPositions[state.intValue], so the state must stay within 0..2 (one
    // per entry in tabItems) or the lookup throws.
    TabRow(
        selectedTabIndex = state.intValue,
        modifier = Modifier.width((getWidthOfScreen() / 1.9).dp),
        backgroundColor = whitePrimary,
        contentColor = purplePrimary,
        indicator = { tabPositions: List<TabPosition> ->
            TabRowDefaults.Indicator(
                modifier = Modifier.customTabIndicatorOffset(
                    currentTabPosition = tabPositions[state.intValue],
                    tabWidth = 25.dp
                ),
                height = 5.dp,
                color = purplePrimary
            )
        },
        tabs = {
            tabItems.forEachIndexed { index, items ->
                Tab(
                    selected = (index == state.intValue),
                    onClick = {
                        coroutineScope.launch {
                            state.intValue = index
                        }
                    }
                ) {
                    Text(
                        text = items,
                        softWrap = true,
                    )
                }

            }
        }
    )
    // This runs on every recomposition, not only on a click, so the callback receives the current
    // index each time this function recomposes and must tolerate repeated calls with the same
    // value.
    onTabClicked(state.intValue)
}
@Composable
fun OrderHistoryView(
    tradeViewModel: TradeViewModel,
    navController: NavController,
    coin: String?
) {
    // With a Unit key, this fetch runs once each time the view enters composition. It does not run
    // again when coin changes.
    LaunchedEffect(Unit){
        tradeViewModel.getOrderHistory()
    }

    val orderList = tradeViewModel.getOrderHistoryIdsList().collectAsState()
    val orders = tradeViewModel.getOrderHistoryList().collectAsState()
    // The toggle, the indicator and the filtered list share this one state, so all three follow
    // the same selection.
    val selectedOrderHistory = remember { mutableStateOf("سفارشات انجام شده") }

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(14.dp),
        shape = RoundedCornerShape(12.dp)
    ) {
        Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            Spacer(modifier = Modifier.height(10.dp))
            Text(text = "تاریخچه سفارشات شما", fontSize = 15.sp)
            Spacer(modifier = Modifier.height(10.dp))
            UniversalToggleBtn(firstText = "سفارشات انجام شده", secText = "سفارشات باز", selectedButton = selectedOrderHistory)
            Spacer(modifier = Modifier.height(10.dp))
            OrderHistoryIndicator(selectedOrderHistory = selectedOrderHistory)
            Spacer(modifier = Modifier.height(10.dp))
            // A null coin is passed on as an empty string.
            SetupOrderHistoryWithFilter(
                orderList = orderList,
                orders = orders.value,
                viewModel = { tradeViewModel.getOrderHistoryFilters(it) },
                onClickItem = {tradeViewModel.getOrderDetail(it, navController)},
                selectedOrderHistory = selectedOrderHistory,
                isInTradeScreen = true,
                selectedCoinFromCoinList = coin ?: ""
            )
        }
    }

}

@Composable
fun SetupOnlineTradeTabRow(
    tabIndex: MutableState<Int>,
    tabItem: (Int) -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    val tabItems = listOf("آنلاین", "حساب بانکی")
    TabRow(
        selectedTabIndex = tabIndex.value,
        modifier = Modifier.width((getWidthOfScreen() / 2).dp).padding(start = 2.dp, end = 2.dp),
        backgroundColor = grayLightSecondary,
        contentColor = purplePrimary,
        divider = {
            // this was a fucking goddamn hack to remove the ugly looking divider
            // from the TabRow composable:
        },
        tabs = {
            tabItems.forEachIndexed { index, items ->
                Tab(
                    selected = (index == tabIndex.value),
                    onClick = {
                        coroutineScope.launch {
                            tabIndex.value = index
                            tabItem(index)
                        }
                    },
                    text = {
                        Text(
                            text = items,
                            softWrap = true,
                            fontSize = 13.sp
                        )
                    })

            }
        }
    )
    // This reports the index on every recomposition, in addition to the call in onClick, so a
    // click reaches tabItem more than once. Any value other than 0 is reported as 1.
    if (tabIndex.value == 0) tabItem(0) else tabItem(1)
}
