package com.lorrodex.ui.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorrodex.model.response.coinDetail.CoinDetail
import com.lorrodex.model.response.coinItemTrade.CoinItemTrade
import com.lorrodex.model.response.coinItemTrade.Itemlist
import com.lorrodex.model.response.coins.Coins
import com.lorrodex.model.response.coins.Pull
import com.lorrodex.model.response.singleBalanceReponse.SingleBalanceResponse
import com.lorrodex.model.response.tradeFee.TradeFee
import com.lorrodex.ui.theme.GreenPrimary
import com.lorrodex.ui.theme.GreyBorderColor
import com.lorrodex.ui.theme.GreyTextColor
import com.lorrodex.ui.theme.GreyToggleColor
import com.lorrodex.ui.theme.PrimaryWarning
import com.lorrodex.ui.theme.RedPrimary
import com.lorrodex.ui.theme.WhitePrimary
import com.lorrodex.util.Quadruple
import com.lorrodex.util.TextFieldTransformation
import com.lorrodex.util.VisualTransformationState
import com.lorrodex.util.convertNumberToPersian
import com.lorrodex.util.extractFirstPartOfTheSymbolName
import com.lorrodex.util.patternRegex
import com.lorrodex.viewModel.trade.TradeViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CurrencyTradeDetail(
    coinsFull: State<Quadruple<CoinDetail, CoinItemTrade, Coins, SingleBalanceResponse>>,
    tradeViewModel: TradeViewModel,
    coinDetail: CoinDetail,
    tradeTypeTab: MutableIntState,
    tradeTypeSelectedItem: MutableState<String>,
    fullPrice: MutableState<TextFieldValue>,
    amount: MutableState<TextFieldValue>,
    coinItemTrade: CoinItemTrade,
    selectedTradeCoinItem: MutableState<Itemlist>,
    onCoinItemSelected: (Pull) -> Unit,
    onTradeClicked: () -> Unit,
    shouldExpandTheCoinView: MutableState<Boolean>,
    onTradeItemClicked: (Itemlist) -> Unit,

    //Limit
    limitPrice: MutableState<TextFieldValue>,
    spotTradeLoss: MutableIntState,
    spotTradeProfit: MutableIntState,
    spotTradeCheckBoxPrice: MutableState<Boolean>,
    spotTradeCheckBoxBest: MutableState<Boolean>,
    spotTradePrice: MutableState<TextFieldValue>,
    spotOrderTradeItemToggle: MutableState<String>,

    //Amounts
    fee: State<TradeFee?>,
    masterPrice: MutableState<String>,
    tradeFee: MutableState<String>,
    selectedCoin: MutableState<Pull?>
) {
    // The regex is held once per composition. All three numeric fields use it to accept or reject
    // each edit.
    val pattern = remember { patternRegex }
    // Float position of the slider. The tab change handler resets it to 0f together with the text
    // fields.
    val masterFullPrice = remember { mutableStateOf(0f) }
    val isBalanceVerified = remember { mutableStateOf(false) }
    val priceCorrect = remember { mutableStateOf(true) }
    // Recomputed on every recomposition from the balance responses below, so anything written here
    // elsewhere is overwritten.
    val userBalance = remember { mutableStateOf(0.0) }
    val singleBalanceResponse by tradeViewModel.userSingleBalance.collectAsState()
    val displayLoading = tradeViewModel.displayBalanceLoading.collectAsState()
    // This state and tradeState are owned here rather than inside the coin list, so the list's tab
    // and search text survive the list being collapsed and shown again.
    val coinsSelectedItem = remember { mutableStateOf(0) }
    val tradeState = remember { mutableStateOf("") }

    // Null when the coin detail has no pull or no symbol. The amount field's unit label then shows
    // an empty string.
    val coinSymbol = coinDetail.pull?.symbol?.extractFirstPartOfTheSymbolName()

    // Until the single balance request succeeds, the balance loaded with the coins is shown
    userBalance.value = (if (singleBalanceResponse.status != 200) {
        coinsFull.value.fourth.userbalance?.balance
    } else {
        // A null balance from either source falls back to "0", which gives 0.0.
        singleBalanceResponse.userbalance?.balance
    } ?: "0").toDouble()

    val coroutineScope = rememberCoroutineScope()
    val onTradeItemClick: () -> Unit = { coroutineScope.launch { shouldExpandTheCoinView.value = true } }

    // Keyed on Unit, so one collector lives for as long as this composable stays in composition.
    // collectLatest drops a pending update when a newer price text arrives.
    LaunchedEffect(Unit) {
        snapshotFlow { fullPrice.value }.collectLatest {
            // masterPrice and tradeFee follow the total price only while priceCorrect is true.
            // Otherwise they keep their last values.
            if (priceCorrect.value) {
                // If the extraction yields null, masterPrice becomes an empty string instead of
                // keeping its old value.
                masterPrice.value = it.text.extractJustNumbers() ?: ""
                tradeFee.value = HelperComposable.setupCalFee(masterPrice.value, fee)
            }
        }
    }

    Card(modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .padding(14.dp),
        shape = RoundedCornerShape(12.dp)
    ) {
        LaunchedEffect(recomposeToggleState.value) { }
        Column(modifier = Modifier
            .padding(horizontal = 12.dp, vertical = 4.dp)
        ) {
            CurrencyPriceDetail(onTradeItemClick, coinDetail, selectedTradeCoinItem, tradeTypeSelectedItem)
            TradeExpandableCoinsView(tradeViewModel, shouldExpandTheCoinView.value, onCoinItemSelected, coinsSelectedItem, tradeState)
            Spacer(
                modifier = Modifier
                    .background(GreyToggleColor)
                    .height(1.dp)
                    .fillMaxWidth()
            )
            //Toggle Buy/Sell
            StateToggleBtn(tradeTypeSelectedItem) {
                tradeTypeSelectedItem.value = it
            }
            Box(modifier = Modifier.fillMaxWidth()) {
                // Switching tabs clears every price and amount input and the slider, so values
                // typed for one order type never carry into another.
                SetupTradeTabRow(tradeTypeTab) {
                    fullPrice.value = TextFieldValue()
                    amount.value = TextFieldValue()
                    spotTradePrice.value = TextFieldValue()
                    limitPrice.value = TextFieldValue()
                    masterFullPrice.value = 0f
                }
                // Tab index 2, the third entry in SetupTradeTabRow's list, is the only one with
                // this unit toggle.
                if (tradeTypeTab.intValue == 2) {
                    UniversalToggleBtnMinWidth(
                        Modifier.align(Alignment.CenterEnd),
                        " \u062a\u0648\u0645\u0627\u0646 ",
                        " \u062a\u062a\u0631 ",
                        spotOrderTradeItemToggle
                    ) {
                        // Changing the toggle clears the total price and the amount, so numbers
                        // typed under the previous choice are not read under the new one. The
                        // limit and spot price fields are left as they are.
                        spotOrderTradeItemToggle.value = it
                        fullPrice.value = TextFieldValue()
                        amount.value = TextFieldValue()
                    }
                }
            }
            // Tabs 0 and 1 show the pay-with dropdown. Tab 2 shows DisplayTradeLossLimit instead,
            // which also receives fullPrice and amount.
            if (tradeTypeTab.intValue != 2) {
                Text("\u062e\u0631\u06cc\u062f \u0628\u0627:", Modifier.padding(horizontal = 8.dp, vertical = 4.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(4.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .border(0.5.dp, GreyBorderColor, RoundedCornerShape(12.dp))
                        .background(GreyToggleColor),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val list = coinItemTrade.list
                    // Remembered inside this conditional branch. Leaving tabs 0 and 1 drops it, so
                    // the menu is closed when the branch is shown again.
                    var expanded by remember { mutableStateOf(false) }
                    Box(modifier = Modifier.fillMaxWidth()) {
                        ExposedDropdownMenuBox(
                            expanded = expanded,
                            onExpandedChange = { expanded = !expanded },
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Text(
                                text = selectedTradeCoinItem.value.label ?: "",
                                modifier = Modifier.padding(12.dp)
                            )
                            ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                                // A null list gives an empty menu. Choosing an item only closes
                                // the menu and reports the item; the caller decides what
                                // selectedTradeCoinItem becomes.
                                list?.forEach { item ->
                                    DropdownMenuItem(onClick = {
                                        expanded = false
                                        onTradeItemClicked(item)
                                    }) {
                                        Text(text = item.label ?: "")
                                    }
                                }
                            }
                        }
                    }
                }
                // Only tab 0 shows the limit price field.
                if (tradeTypeTab.intValue == 0) {
                    Text("\u0642\u06cc\u0645\u062a :", Modifier.padding(horizontal = 8.dp, vertical = 4.dp))
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(4.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .border(0.5.dp, GreyBorderColor, RoundedCornerShape(12.dp))
                            .background(GreyToggleColor)
                    ) {
                        CustomBasicTextFieldWithPlaceHolder(
                            modifier = Modifier
                                .fillMaxWidth(0.8f)
                                .padding(12.dp)
                                .onFocusChanged { }
                                .align(Alignment.CenterStart),
                            value = limitPrice,
                            onValueChange = {
                                if (it.text.isEmpty() || pattern.matches(it.text)) {
                                    limitPrice.value = it
                                }
                            },
                            placeholder = convertNumberToPersian("0"),
                            visualTransformation = TextFieldTransformation(VisualTransformationState.Price),
                            textStyle = MaterialTheme.typography.body1.copy(textAlign = TextAlign.End)
                        )
                        Text(
                            selectedTradeCoinItem.value.value ?: "",
                            Modifier
                                .align(Alignment.CenterEnd)
                                .padding(0.dp, 0.dp, 20.dp, 0.dp),
                            color = GreyTextColor,
                            fontSize = 10.sp,
                            maxLines = 1
                        )
                    }
                    // The warning text depends on whether tradeTypeSelectedItem equals the same
                    // string that StateToggleBtn's first button passes.
                    Text(
                        if (tradeTypeSelectedItem.value == "\u062e\u0631\u06cc\u062f")
                            "\u062f\u0631 \u0627\u06cc\u0646 \u062d\u0627\u0644\u062a \u0642\u06cc\u0645\u062a \u0627\u0631\u0632 \u0627\u0646\u062a\u062e\u0627\u0628\u06cc\u060c \u0632\u06cc\u0631 \u00ab\u0642\u06cc\u0645\u062a \u0645\u0634\u062e\u0635\u00bb \u0628\u06cc\u0627\u06cc\u062f \u0627\u0631\u0632 \u062e\u0631\u06cc\u062f\u0627\u0631\u06cc \u0645\u06cc \u0634\u0648\u062f."
                        else
                            "\u062f\u0631 \u0627\u06cc\u0646 \u062d\u0627\u0644\u062a \u0642\u06cc\u0645\u062a \u0627\u0631\u0632 \u0627\u0646\u062a\u062e\u0627\u0628\u06cc\u060c \u0628\u0627\u0644\u0627 \u00ab\u0642\u06cc\u0645\u062a \u0645\u0634\u062e\u0635\u00bb \u0628\u06cc\u0627\u06cc\u062f \u0627\u0631\u0632 \u0641\u0631\u0648\u062e\u062a\u0647 \u0645\u06cc \u0634\u0648\u062f.",
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 8.dp, vertical = 2.dp),
                        color = PrimaryWarning,
                        fontSize = 11.sp
                    )
                    UniversalSpacer()
                }
            } else {
                DisplayTradeLossLimit(
                    tradeTypeSelectedItem,
                    spotTradeLoss,
                    spotTradeProfit,
                    spotTradePrice,
                    spotTradeCheckBoxPrice,
                    spotTradeCheckBoxBest,
                    spotOrderTradeItemToggle,
                    fullPrice,
                    amount
                )
            }
            Text("\u0645\u0642\u062f\u0627\u0631:", Modifier.padding(horizontal = 8.dp, vertical = 4.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(4.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .border(0.5.dp, GreyBorderColor, RoundedCornerShape(12.dp))
                    .background(GreyToggleColor)
            ) {
                CustomBasicTextFieldWithPlaceHolder(
                    modifier = Modifier
                        .fillMaxWidth(0.8f)
                        .padding(12.dp)
                        .onFocusChanged { isBalanceVerified.value = it.isFocused }
                        .align(Alignment.CenterStart),
                    value = amount,
                    onValueChange = {
                        if (it.text.isEmpty() || pattern.matches(it.text)) {
                            amount.value = it
                        }
                    },
                    placeholder = "1",
                    visualTransformation = TextFieldTransformation(VisualTransformationState.Price)
                )
                Text(
                    coinSymbol ?: "",
                    Modifier
                        .align(Alignment.CenterEnd)
                        .padding(0.dp, 0.dp, 20.dp, 0.dp),
                    color = GreyTextColor,
                    fontSize = 10.sp,
                    maxLines = 1
                )
            }

            //SliderView
            CustomSeekBar(masterFullPrice) {
                masterFullPrice.value = it
            }
            Text("\u0642\u06cc\u0645\u062a \u06a9\u0644:")
            // The total price is read-only on tab 1, and on tab 2 when spotTradeCheckBoxBest is
            // set. In those cases user edits are rejected below, but fullPrice can still be set by
            // code, such as the tab and toggle resets.
            val isTotalPriceReadOnly = tradeTypeTab.intValue == 1 ||
                (tradeTypeTab.intValue == 2 && spotTradeCheckBoxBest.value)
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(4.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .border(0.5.dp, GreyBorderColor, RoundedCornerShape(12.dp))
                    .background(if (isTotalPriceReadOnly) GreyToggleColor else WhitePrimary)
            ) {
                CustomTextFieldForTrade(
                    modifier = Modifier
                        .fillMaxWidth(0.8f)
                        .padding(8.dp)
                        .align(Alignment.CenterStart)
                        .onFocusChanged { if (it.isFocused) isBalanceVerified.value = false },
                    value = fullPrice,
                    onValueChange = {
                        if (!isTotalPriceReadOnly && (it.text.isEmpty() || pattern.matches(it.text))) {
                            fullPrice.value = it
                        }
                    },
                    visualTransformation = TextFieldTransformation(VisualTransformationState.Price)
                )
                Text(
                    " ${selectedTradeCoinItem.value.label ?: ""} ",
                    Modifier
                        .align(Alignment.CenterEnd)
                        .padding(0.dp, 0.dp, 20.dp, 0.dp),
                    color = GreyTextColor,
                    fontSize = 10.sp
                )
            }

            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 4.dp)
            ) {
                Box(modifier = Modifier.fillMaxWidth()) {
                    Text(
                        if (tradeTypeSelectedItem.value == "\u062e\u0631\u06cc\u062f")
                            "\u0642\u06cc\u0645\u062a \u062e\u0631\u06cc\u062f:"
                        else
                            "\u0642\u06cc\u0645\u062a \u0641\u0631\u0648\u0634",
                        Modifier.align(Alignment.CenterStart),
                        color = GreyTextColor
                    )
                    Row(modifier = Modifier.align(Alignment.CenterEnd)) {
                        // Forces left-to-right layout for this value so its digits and symbols
                        // keep their order inside the surrounding layout.
                        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                            Text(text = coinDetail.pull?.title ?: "", fontSize = 12.sp)
                        }
                        UniversalWidthSpacer()
                        Text(selectedTradeCoinItem.value.label ?: "", color = GreyTextColor, fontSize = 12.sp)
                    }
                }
                Spacer(
                    Modifier
                        .fillMaxWidth()
                        .padding(2.dp)
                        .height(0.5.dp)
                        .background(GreyTextColor)
                )
            }

            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 4.dp)
            ) {
                Box(modifier = Modifier.fillMaxWidth()) {
                    Text(
                        "\u0645\u0648\u062c\u0648\u062f\u06cc \u0634\u0645\u0627:",
                        Modifier.align(Alignment.CenterStart),
                        color = GreyTextColor
                    )
                    Row(modifier = Modifier.align(Alignment.CenterEnd)) {
                        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                            // The balance number is hidden while the balance request is loading,
                            // but its unit label stays visible.
                            if (!displayLoading.value) {
                                Text(text = convertNumberToPersian(userBalance.value.toString()), fontSize = 12.sp)
                            }
                        }
                        UniversalWidthSpacer()
                        // The balance unit is the selected pay-with item when the trade type
                        // equals the first toggle string. Otherwise it is the coin's own title.
                        Text(
                            if (tradeTypeSelectedItem.value == "\u062e\u0631\u06cc\u062f") {
                                selectedTradeCoinItem.value.label ?: ""
                            } else {
                                coinDetail.pull?.title ?: ""
                            },
                            color = GreyTextColor,
                            fontSize = 12.sp
                        )
                    }
                }
                Spacer(
                    Modifier
                        .fillMaxWidth()
                        .padding(2.dp)
                        .height(0.5.dp)
                        .background(GreyTextColor)
                )
            }

            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 4.dp)
            ) {
                Box(modifier = Modifier.fillMaxWidth()) {
                    Text(
                        "\u06a9\u0627\u0631\u0645\u0632\u062f:",
                        Modifier.align(Alignment.CenterStart),
                        color = GreyTextColor
                    )
                    Row(modifier = Modifier.align(Alignment.CenterEnd)) {
                        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                            Text(text = convertNumberToPersian(tradeFee.value), fontSize = 12.sp)
                        }
                        UniversalWidthSpacer()
                        Text(selectedTradeCoinItem.value.label ?: "", color = GreyTextColor, fontSize = 12.sp)
                    }
                }
                Spacer(
                    Modifier
                        .fillMaxWidth()
                        .padding(2.dp)
                        .height(0.5.dp)
                        .background(GreyTextColor)
                )
            }

            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 4.dp)
            ) {
                Box(modifier = Modifier.fillMaxWidth()) {
                    Text(
                        if (tradeTypeSelectedItem.value == "\u062e\u0631\u06cc\u062f")
                            "\u06a9\u0644 \u0645\u0628\u0644\u063a \u062e\u0631\u06cc\u062f:"
                        else
                            " \u0645\u0628\u0644\u063a \u062e\u0627\u0644\u0635 \u062f\u0631\u06cc\u0627\u0641\u062a\u06cc:",
                        Modifier.align(Alignment.CenterStart),
                        color = GreyTextColor
                    )
                    Row(modifier = Modifier.align(Alignment.CenterEnd)) {
                        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                            // Shows the digits taken from the total price text by the collector
                            // above. tradeFee is shown separately and is not added here.
                            Text(text = convertNumberToPersian(masterPrice.value), fontSize = 12.sp)
                        }
                        UniversalWidthSpacer()
                        Text(selectedTradeCoinItem.value.label ?: "", color = GreyTextColor, fontSize = 12.sp)
                    }
                }
            }

            Spacer(Modifier.height(10.dp))
            // Because clickable comes after padding, only the area inside the 12dp padding
            // responds to taps. onTradeClicked fires without any check of the field contents here.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        if (tradeTypeSelectedItem.value == "\u062e\u0631\u06cc\u062f") GreenPrimary else RedPrimary,
                        RoundedCornerShape(12.dp)
                    )
                    .padding(12.dp)
                    .clickable { onTradeClicked() },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    if (tradeTypeSelectedItem.value == "\u062e\u0631\u06cc\u062f")
                        "\u062b\u0628\u062a \u062e\u0631\u06cc\u062f"
                    else
                        "\u062b\u0628\u062a \u0641\u0631\u0648\u0634",
                    Modifier.fillMaxWidth(),
                    color = WhitePrimary,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )
            }
            Spacer(Modifier.height(50.dp))
        }
    }

}

/**
 * Row of the three order-type tabs. The parent screen checks the selected index directly, so the
 * position of each label in the list matters.
 */
@Composable
fun SetupTradeTabRow(state: MutableIntState, function: (Int) -> Unit) {
    // The index order must stay as it is: the parent compares intValue against 0, 1 and 2 to
    // decide which fields to show and which are read-only.
    val tabData = listOf("خرید محدود", "فروش محدود", "بازار")
    TabRow(selectedTabIndex = state.intValue) {
        tabData.forEachIndexed { index, tab ->
            Tab(
                selected = index == state.intValue,
                onClick = {
                    state.intValue = index
                    function.invoke(index)
                }
            ) { Text(text = tab) }
        }
    }
}

/**
 * Two buttons that report a fixed string through function. The state parameter is not written
 * here; the caller stores the string.
 */
@Composable
fun StateToggleBtn(state: MutableState<String>, function: (String) -> Unit) {
    // The two corner lists are mirror images, so the buttons round opposite corners and together
    // form one segmented control.
    DynamicCornerRadiusButton(text = "خرید",
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp),
        corner = listOf(6, 0, 0, 6),
        onClick = {
            function("\u062e\u0631\u06cc\u062f")
        },
        onLongClick = {
        }
    )
    DynamicCornerRadiusButton(text = "فروش",
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp),
        corner = listOf(0, 6, 6, 0),
        onClick = {
            function("\u0641\u0631\u0648\u0634")
        },
        onLongClick = {
        }
    )
}

@Composable
fun CurrencyPriceDetail(
    function: () -> Unit,
    coinDetail: CoinDetail,
    selectedTradeCoinItem: MutableState<Itemlist>,
    tradeTypeSelectedItem: MutableState<String>
) {

}

/**
 * tabRow and searchTxt are passed in from the caller, so hiding this view does not reset them.
 */
@Composable
fun TradeExpandableCoinsView(tradeViewModel: TradeViewModel, expand: Boolean, onCoinItemSelected: (Pull) -> Unit, tabRow: MutableState<Int>, searchTxt: MutableState<String>) {
    // When expand is false the content leaves composition after the exit animation. Any state
    // remembered inside TradeCoinsRtl is lost at that point.
    AnimatedVisibility(visible = expand) {
        Column(modifier = Modifier
            .fillMaxWidth()
        ) {
            TradeCoinsRtl(tradeViewModel, onCoinItemSelected, state = tabRow, state2 = searchTxt)
        }
    }
}
