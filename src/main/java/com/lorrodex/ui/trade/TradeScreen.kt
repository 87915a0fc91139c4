/*
 * A Compose screen for buying or selling one coin against a chosen quote currency through
 * TradeViewModel. The starting coin and the buy/sell choice come once from the previous back stack
 * entry's savedStateHandle, and all input lives in remembered state holders that are handed by
 * reference to child composables. A LaunchedEffect keyed on the coin symbol loads the fee and coin
 * detail. Collected view model flows then drive a recompute of the full price, fee and master
 * price during composition. The trade button sends the order through one of three view model
 * calls, chosen by the active tab, and a dialog shows the response until it is reset.
 */
package com.lorrodex.ui.trade

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.lorrodex.R
import com.lorrodex.model.response.coins.Pull
import com.lorrodex.ui.composables.CurrencyTradeDetail
import com.lorrodex.ui.composables.DisplayCustomDialog
import com.lorrodex.ui.composables.DisplayProgressbar
import com.lorrodex.ui.composables.DynamicToolbarHeader
import com.lorrodex.ui.composables.OrderHistoryView
import com.lorrodex.ui.composables.TradeUpperDetailView
import com.lorrodex.ui.composables.TradingView
import com.lorrodex.ui.theme.tradeBackGround
import com.lorrodex.util.Screens
import com.lorrodex.util.TradeFirstTab
import com.lorrodex.util.TradeSecondTab
import com.lorrodex.util.TradeThirdTab
import com.lorrodex.util.defaultTradeItem
import com.lorrodex.util.extractFirstPartOfTheSymbolName
import com.lorrodex.util.getTradeFee
import com.lorrodex.util.getTradeFullPrice
import com.lorrodex.util.getTradeItem
import com.lorrodex.util.handleDashInCoins
import com.lorrodex.util.handleTradeItem
import com.lorrodex.util.showErrorToast
import com.lorrodex.util.tradeItemIR
import com.lorrodex.viewModel.trade.TradeViewModel

@Composable
fun TradeScreen(navController: NavHostController, tradeViewModel: TradeViewModel) {


    // Read on every recomposition, but it is used only inside remember initializers, so the
    // "currency" and "IsCurrencyBuyKey" values are taken once, at first composition.
    val prevScreenData = navController.previousBackStackEntry
    val amount = remember { mutableStateOf(TextFieldValue("")) }
    val fullPrice = remember { mutableStateOf(TextFieldValue("")) }
    val masterPrice = remember { mutableStateOf("") }
    val limitPrice = remember { mutableStateOf(TextFieldValue("")) }
    val feeAmount = remember { mutableStateOf("0") }
    // The trade handler has explicit branches only for TradeFirstTab and TradeThirdTab, so this
    // starting tab, like any other value, is sent to submitFastTrade.
    val tradeTypeTab = remember { mutableIntStateOf(TradeSecondTab) }
    // Take-profit and stop-loss both start at 1, and they are sent as strings only with spot
    // orders.
    val spotTradeLoss = remember { mutableIntStateOf(1) }
    val spotTradeProfit = remember { mutableIntStateOf(1) }
    // When true, a buy spot order is sent as "limit"; when false, or for any sell, it is sent as
    // "market".
    val spotTradeCheckBoxPrice = remember { mutableStateOf(true) }
    val spotTradeChecked = remember { mutableStateOf(false) }
    val spotTradePrice = remember { mutableStateOf(TextFieldValue("")) }
    val unitLabel = remember { mutableStateOf(" تومان ") }
    // Replaced with tradeItemIR at the end of every LaunchedEffect run, so defaultTradeItem only
    // feeds the first getCoinDetail call.
    val selectedTradeCoinItem = remember { mutableStateOf(defaultTradeItem) }
    // Falls back to "USDT" when there is no previous entry or no "currency" value.
    val coinItemSelected = remember {
        mutableStateOf(
            Pull(
                symbol = prevScreenData?.savedStateHandle?.get<String>(
                    "currency"
                ) ?: "USDT"
            )
        )
    }
    val expandViewIsClicked = remember { mutableStateOf(value = false) }
    // Given to the dialog as closeDialog, and set back to true before each submit so that a new
    // response can show the dialog again.
    val responseDialogState = remember { mutableStateOf(true) }
    // Only an explicit false picks the sell label; a missing key or a missing previous entry picks
    // the buy label.
    val tradeTypeSelectedItem = remember {
        mutableStateOf(
            value = if (
                prevScreenData?.savedStateHandle?.get<Boolean>(
                    "IsCurrencyBuyKey"
                ) == false
            ) "فروش" else "خرید"
        )
    }

    // Runs at first composition and again whenever the symbol changes, for example through
    // onCoinItemSelected. For a buy, the second symbol is tradeItemIR's value; for a sell, it is
    // the coin symbol itself.
    LaunchedEffect(coinItemSelected.value.symbol) {
        tradeViewModel.getTradeFee()
        tradeViewModel.getCoinDetail(
            crypto = coinItemSelected.value.symbol ?: "",
            firstSymbol = selectedTradeCoinItem.value.handleTradeItem(),
            secondSymbol = if (tradeTypeSelectedItem.value == "خرید") tradeItemIR.value ?: "" else coinItemSelected.value.symbol
                ?: ""
        )
        // Clearing the inputs after the request keeps amounts typed for the previous coin from
        // being priced against the new one.
        fullPrice.value = TextFieldValue("")
        amount.value = TextFieldValue("")
        // The reset comes after the call, so firstSymbol above still uses the quote item that was
        // selected before this run.
        selectedTradeCoinItem.value = tradeItemIR
    }
    val scrollState = rememberScrollState()
    // Progress bar state
    val isProgressBarShow = tradeViewModel.showProgressBar.collectAsState()
    // The progress overlay is composed only while the flag is true, and it sits on top of whatever
    // the rest of the screen shows.
    if (isProgressBarShow.value) DisplayProgressbar(showProgressBar = isProgressBarShow)


    //Data
    val dataOfTradeResponse = tradeViewModel.tradeResponse.collectAsState()
    val tradeFeeResponse = tradeViewModel.tradeFee.collectAsState()


    // A non-null status means a trade response has arrived. After a 200, the click refetches coin
    // detail so the figures reflect the trade, and resetTradeResponse is called whatever the
    // status was. With no response pending, changeInitValue is called on every recomposition.
    if (dataOfTradeResponse.value.status != null) {
        DisplayCustomDialog(
            message = dataOfTradeResponse.value.message ?: "error",
            closeDialog = responseDialogState,
            onClick = {
                if (dataOfTradeResponse.value.status == 200) {
                    // Unlike the LaunchedEffect, this refetch derives the second symbol with
                    // getTradeItem from the selected quote item, the buy/sell label and the coin
                    // symbol.
                    tradeViewModel.getCoinDetail(
                        crypto = coinItemSelected.value.symbol ?: "",
                        firstSymbol = selectedTradeCoinItem.value.handleTradeItem(),
                        secondSymbol = getTradeItem(
                            span = selectedTradeCoinItem.value.value ?: "",
                            txt = tradeTypeSelectedItem.value,
                            trade1 = coinItemSelected.value.symbol ?: ""
                        )
                    )
                }
                tradeViewModel.resetTradeResponse()
            })
    } else tradeViewModel.changeInitValue()
    val coinDetail = tradeViewModel.coinDetail.collectAsState()
    val shouldChangeInitValue = tradeViewModel.shouldChangeInitValue.collectAsState()
    // The second element of the coin detail pair supplies the quote items listed in
    // CurrencyTradeDetail.
    val availableCoins = coinDetail.value.second

    // Nothing below is composed until coin detail carries a non-empty pull symbol, so during the
    // first load only the progress bar or dialog can appear.
    if (coinDetail.value.first.pull?.symbol.isNullOrEmpty().not()) {
        if (shouldChangeInitValue.value) {
            // Recomputed from the amount text on every recomposition while the flag is set, so
            // fullPrice follows the typed amount. res must parse as a double for the steps below.
            val res = getTradeFullPrice(
                txt = tradeTypeSelectedItem.value,
                pull = coinDetail.value.first.pull,
                tradeItem = selectedTradeCoinItem.value,
                firstInput = amount.value.text
            )


            // Putting the selection at res.length keeps the cursor at the end of the rewritten
            // field.
            fullPrice.value = TextFieldValue(res, selection = TextRange(res.length))
            val fee = tradeFeeResponse.value.getTradeFee(
                fullPrice = res,
                tradeItemValue = selectedTradeCoinItem.value.value,
                coinItemSelectedValue = coinItemSelected.value.symbol?.handleDashInCoins() ?: ""
            ).toDouble()
            // For example, a res of "1000" and a fee of 5.0 give masterPrice "1005.0" and
            // feeAmount "5.0".
            masterPrice.value = (res.toDouble() + fee).toString()
            feeAmount.value = fee.toString()
        }


        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(tradeBackGround)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            DynamicToolbarHeader(
                id = R.drawable.ic_bottom_navigation_trade,
                title = "معامله ",
                onBackPress = {
                    navController.popBackStack()
                }
            )
            Spacer(modifier = Modifier.height(20.dp))
            // The pull is stored in the current entry's savedStateHandle before navigating, so the
            // destination can read it from its previous back stack entry.
            TradeUpperDetailView(
                coinDetail = coinDetail.value.first,
                onTradeNotificationClicked = {
                    navController.currentBackStackEntry?.savedStateHandle?.set(
                        "currencyNotification",
                        coinDetail.value.first.pull
                    )
                    navController.navigate(Screens.TradeNotification.route)
                }
            )

            Spacer(modifier = Modifier.height(20.dp))
            // The state holders are passed by reference, so edits made inside this composable feed
            // the price recompute above on the next recomposition.
            CurrencyTradeDetail(
                coinsFull = coinDetail,
                tradeViewModel = tradeViewModel,
                coinDetail = coinDetail.value.first,
                tradeTypeTab = tradeTypeTab,
                tradeTypeSelectedItem = tradeTypeSelectedItem,
                fullPrice = fullPrice,
                amount = amount,
                coinItemTrade = availableCoins,
                selectedTradeCoinItem = selectedTradeCoinItem,
                onCoinItemSelected = remember(
                    selectedTradeCoinItem,
                    expandViewIsClicked,
                    coinItemSelected,
                    fullPrice
                ) {
                    { selectedPull ->
                        selectedTradeCoinItem.value = tradeItemIR
                        expandViewIsClicked.value = false
                        // Changing the symbol restarts the LaunchedEffect, which refetches detail
                        // and then clears fullPrice and amount again.
                        coinItemSelected.value = selectedPull
                        fullPrice.value = TextFieldValue("0")
                    }
                },
                onTradeClicked = {
                    if (amount.value.text.isEmpty()) showErrorToast(
                        context = tradeViewModel.appContext,
                        message = "مقدار خالی است."
                    ) else if (
                        tradeViewModel.isUserLoggedIn()
                    ) {
                        // Only reached when amount is non-empty and the user is logged in;
                        // otherwise a toast is shown or the sign-up screen opens.
                        responseDialogState.value = true
                        when (tradeTypeTab.intValue) {
                            // The limit order sends limitPrice's text as spanType, and, like the
                            // other two calls, it passes decimals 4 and 6.
                            TradeFirstTab -> tradeViewModel.limitOrderTrade(
                                spanType = limitPrice.value.text,
                                selectedCurrency = coinDetail.value.first.pull?.symbol?.extractFirstPartOfTheSymbolName()
                                    ?: "",
                                selectedToman = selectedTradeCoinItem.value.value ?: "",
                                amount = amount.value.text.toDouble(),
                                masterPrice = masterPrice.value.toDouble(),
                                fullPrice = fullPrice.value.text.toDouble(),
                                typeTrade = getTypeOfTrade(tradeTypeSelectedItem.value),
                                firstDecimal = 4,
                                secondDecimal = 6
                            )

                            // A sell spot order is always "market". A buy is "limit" only while
                            // spotTradeCheckBoxPrice is true, and in that case spotTradePrice's
                            // text is sent as span.
                            TradeThirdTab -> tradeViewModel.submitSpotOrder(
                                masterPrice = masterPrice.value.toDouble(),
                                fullPrice = fullPrice.value.text.toDouble(),
                                selectedCurrency = coinDetail.value.first.pull?.symbol?.extractFirstPartOfTheSymbolName()
                                    ?: "",
                                selectedToman = selectedTradeCoinItem.value.value ?: "",
                                amountWithoutFee = amount.value.text.toDouble(),
                                typeTrade = getTypeOfTrade(tradeTypeSelectedItem.value),
                                orderType = if ((tradeTypeSelectedItem.value == "فروش") || !spotTradeCheckBoxPrice.value) "market" else "limit",
                                span = spotTradePrice.value.text,
                                takeProfit = spotTradeProfit.value.toString(),
                                stopLoss = spotTradeLoss.value.toString(),
                                firstDecimal = 4,
                                secondDecimal = 6
                            )

                            else -> tradeViewModel.submitFastTrade(
                                selectedCurrency = coinDetail.value.first.pull?.symbol?.extractFirstPartOfTheSymbolName()
                                    ?: "",
                                selectedToman = selectedTradeCoinItem.value.value ?: "",
                                amount = amount.value.text.toDouble(),
                                masterPrice = masterPrice.value.toDouble(),
                                fullPrice = fullPrice.value.text.toDouble(),
                                typeTrade = getTypeOfTrade(tradeTypeSelectedItem.value),
                                firstDecimal = 4,
                                secondDecimal = 6
                            )
                        }
                    } else navController.navigate(Screens.SignUp.route)
                },
                shouldExpandTheCoinView = expandViewIsClicked,
                onTradeItemClicked = {
                    tradeViewModel.getCoinDetail(
                        crypto = coinItemSelected.value.symbol ?: "USDT",
                        firstSymbol = selectedTradeCoinItem.value.handleTradeItem(),
                        secondSymbol = getTradeItem(
                            span = selectedTradeCoinItem.value.value ?: "",
                            txt = tradeTypeSelectedItem.value,
                            trade1 = coinItemSelected.value.symbol ?: ""
                        )
                    )
                },
                limitPrice = limitPrice,
                spotTradeLoss = spotTradeLoss,
                spotTradeProfit = spotTradeProfit,
                spotTradeCheckBoxPrice = spotTradeCheckBoxPrice,
                spotTradeCheckBoxBest = spotTradeChecked,
                spotTradePrice = spotTradePrice,
                spotOrderTradeItemToggle = unitLabel,
                fee = tradeFeeResponse,
                masterPrice = masterPrice,
                tradeFee = feeAmount,
                selectedCoin = coinItemSelected
            )
            Spacer(modifier = Modifier.height(20.dp))

            // The chart gets the state holder itself, not its value, so it sees later coin
            // selections.
            TradingView(
                coinItemSelected = coinItemSelected,
                first = coinDetail.value.first
            )
            Spacer(modifier = Modifier.height(20.dp))
            // Order history is filtered by the selected symbol after handleDashInCoins, the same
            // form that is used for the fee lookup.
            OrderHistoryView(
                tradeViewModel = tradeViewModel,
                navController = navController,
                coin = coinItemSelected.value.symbol?.handleDashInCoins()
            )
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}


/**
 * Only an exact match with the buy label gives "buy"; the sell label and any other string give
 * "sell".
 */
fun getTypeOfTrade(txt: String): String =
    if (txt == "خرید") "buy" else "sell"
