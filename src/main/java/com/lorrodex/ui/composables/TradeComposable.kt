/*
 * Builds the Compose UI of a trading screen: a row of trade details with an alert card, the main
 * order form, profit and loss settings for the third tab, an expandable coin list, tab rows, an
 * order history card and an embedded chart. CurrencyTradeDetail keeps some remembered local states
 * and receives the rest as MutableState holders from its caller. Input from text fields, the
 * slider, toggles and tabs goes to handler objects built from those holders, and the labels read
 * the holders again on recomposition. A file-level boolean, flipped by manualRecompose, is read
 * inside CurrencyTradeDetail's card so that outside code can make that part recompose. The balance
 * comes from the view model's single balance flow once it reports status 200, and from the coins
 * bundle before that.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.lorrodex.R
import com.lorrodex.model.response.coinDetail.CoinDetail
import com.lorrodex.ui.theme.greyToggleColor
import com.lorrodex.ui.theme.purplePrimary
import com.lorrodex.ui.theme.whitePrimary
import com.lorrodex.util.getListForTradeDetails
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.sp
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
import com.lorrodex.util.TradeFirstTab
import com.lorrodex.util.TradeSecondTab
import com.lorrodex.util.TradeThirdTab
import com.lorrodex.util.TextFieldTransformation
import com.lorrodex.util.VisualTransformationState
import com.lorrodex.util.convertNumberToPersian
import com.lorrodex.util.extractFirstPartOfTheSymbolName
import com.lorrodex.util.patternRegex
import com.lorrodex.viewModel.trade.TradeViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import android.widget.ProgressBar
import androidx.compose.foundation.layout.size
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.text.TextRange
import com.lorrodex.util.convertNumberToEnglish
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.shrinkVertically
import com.lorrodex.util.getHeightOfScreen
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import coil.compose.AsyncImage
import com.lorrodex.ui.theme.greenPrimary
import com.lorrodex.ui.theme.greyTextColor
import com.lorrodex.ui.theme.redPrimary
import com.lorrodex.util.defaultTradeItem
import com.lorrodex.util.getImageLink
import com.lorrodex.util.getPriceOfCoin
import com.lorrodex.util.getPriceOfUSDT
import com.lorrodex.util.getWidthOfScreenInDp
import com.lorrodex.util.handleDecimalForUpperTrade
import com.lorrodex.util.toFormattedNumber
import androidx.compose.material.Surface
import androidx.compose.material.TabPosition
import androidx.compose.material.TabRowDefaults
import androidx.navigation.NavController
import com.lorrodex.ui.theme.grayLightSecondary
import com.lorrodex.util.getWidthOfScreen
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

// Flipped by manualRecompose() to force readers of this state to recompose.
private val recomposeToggleState = mutableStateOf(false)

/**
 * Top block of the trade screen: a horizontally scrolling row of detail items taken from the coin,
 * followed by the alert card. It keeps no state of its own, so it recomputes everything from
 * coinDetail each time it recomposes.
 */
@Composable
fun TradeUpperDetailView(coinDetail: CoinDetail, onTradeNotificationClicked: () -> Unit) {
    // Rebuilt on every recomposition rather than remembered, so a new coinDetail is reflected at
    // once without any key handling.
    val listForTradeDetails = getListForTradeDetails(coinDetail)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 0.dp)
            .background(whitePrimary)
            .wrapContentHeight(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 0.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Items are created by index only. Each TradeUpperDetailItem receives the whole list
            // together with its own position and looks up its entry itself, so the list and the
            // index must stay in step.
            items(listForTradeDetails.size) {
                TradeUpperDetailItem(list = listForTradeDetails, index = it)
            }
        }
        // The alert card always sits below the detail row. Its click goes straight to the caller's
        // callback.
        EmergencyNotification(onTradeNotificationClicked)
    }
}

/**
 * Rounded card showing a bell icon, a bold label and a sideways arrow. The whole row is one click
 * target that forwards to onTradeNotificationClicked.
 */
@Composable
fun EmergencyNotification(onTradeNotificationClicked: () -> Unit) {
    Card(
        modifier = Modifier.padding(16.dp),
        shape = RoundedCornerShape(12.dp)
    ) {
        Row(
            modifier = Modifier
                .background(greyToggleColor)
                .clickable(onClick = TradeNotificationAction(onTradeNotificationClicked))
                .padding(8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Color.Unspecified turns off tinting, so the drawable keeps its own colors. The same
            // holds for the arrow icon below.
            Icon(
                painter = painterResource(id = R.drawable.ic_notification),
                contentDescription = "",
                modifier = Modifier
                    .padding(horizontal = 8.dp, vertical = 2.dp),
                tint = Color.Unspecified
            )
            Text(
                text = "گوش به زنگ باش",
                modifier = Modifier.fillMaxWidth(fraction = 0.9f),
                color = purplePrimary,
                fontWeight = FontWeight.Bold
            )
            // The down-arrow drawable is rotated 90 degrees so that it points sideways, as a hint
            // that the row leads somewhere.
            Icon(
                painter = painterResource(id = R.drawable.ic_arrow_down),
                contentDescription = "",
                modifier = Modifier
                    .rotate(90f),
                tint = Color.Unspecified
            )
        }
    }
}

/**
 * Inverts the shared flag. Any composition that read recomposeToggleState.value, such as the
 * LaunchedEffect key inside CurrencyTradeDetail's card, is invalidated. If this is called twice
 * before the next frame, the key is back to its old value, so that effect compares equal and does
 * not restart, even though the content may still recompose.
 */
fun manualRecompose() {
    recomposeToggleState.value = !recomposeToggleState.value
}

/**
 * Returns the same file-level state object, not a copy, so a write through the result has the same
 * effect as manualRecompose.
 */
fun getRecomposeToggleState(): MutableState<Boolean> {
    return recomposeToggleState
}

/**
 * Main order form. It shows the coin header, the expandable coin picker, the buy/sell toggle, the
 * three-way mode tabs, mode-specific price inputs, amount, slider, total, and a summary of price,
 * balance, fee and final amount above the submit button. Most inputs are caller-owned MutableState
 * holders, so the caller can read and reset them. The balance, the slider position and the
 * picker's tab/search states are local and are lost when this leaves composition.
 */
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
    fee: State<TradeFee>,
    masterPrice: MutableState<String>,
    tradeFee: MutableState<String>,
    selectedCoin: MutableState<Pull>
) {
    // The shared input regex is captured once and handed to every input handler, so the limit,
    // amount and total fields all validate against the same pattern.
    val pattern = remember { patternRegex }
    // Slider position. ResetTradeFields receives it on tab changes, and the slider callback writes
    // it before it calls the seek handler.
    val masterFullPrice = remember { mutableStateOf(0f) }
    // Set through the focus handlers of the amount and total fields and read by their input
    // handlers, which is why one instance is passed to all four of them.
    val isBalanceVerified = remember { mutableStateOf(false) }
    val priceCorrect = remember { mutableStateOf(true) }
    // Recomputed on every recomposition from whichever balance source is current (see below), and
    // passed to the seek handler so that slider positions can be turned into amounts.
    val userBalance = remember { mutableStateOf(0.0) }
    val singleBalanceResponse by tradeViewModel.userSingleBalance.collectAsState()
    val displayLoading = tradeViewModel.displayBalanceLoading.collectAsState()
    // Despite the names, coinsSelectedItem is passed to TradeExpandableCoinsView as its tabRow and
    // tradeState as its searchTxt. The same two objects also go to toggleCoinView, so the picker's
    // tab and search text stay in step with the header click.
    val coinsSelectedItem = remember { mutableStateOf(0) }
    val tradeState = remember { mutableStateOf("") }

    // Null when the coin has no pull or symbol. The amount field's unit label then shows an empty
    // string.
    val coinSymbol = coinDetail.pull?.symbol?.extractFirstPartOfTheSymbolName()

    // Until the single balance request succeeds, the balance loaded with the coins is shown
    userBalance.value = (if (singleBalanceResponse.status != 200) {
        coinsFull.value.fourth.userbalance?.balance
    } else {
        singleBalanceResponse.userbalance?.balance
    } ?: "0").toDouble()

    val coroutineScope = rememberCoroutineScope()
    // Passed to the header so that tapping the coin name opens or closes the coin picker. The
    // lambda is rebuilt on each recomposition but always closes over the same remembered states.
    val onTradeItemClick: () -> Unit = { toggleCoinView(shouldExpandTheCoinView, tradeViewModel, coinsSelectedItem, tradeState) }

    // Keyed on Unit, so it starts once when this enters composition and keeps the updater and
    // holder objects from that first pass. New values inside those holders are seen; different
    // holder objects passed on later recompositions are not. collectLatest cancels an unfinished
    // updater call when a newer total arrives, so only the latest total text updates the master
    // price.
    LaunchedEffect(Unit) {
        val masterPriceUpdater = MasterPriceUpdater(fee, selectedTradeCoinItem, selectedCoin, masterPrice, tradeTypeSelectedItem, tradeFee, priceCorrect)
        snapshotFlow(FullPriceText(fullPrice)).collectLatest { masterPriceUpdater(it) }
    }

    // Everything below is inside this card, so reading the toggle flag here limits the forced
    // recomposition to the card content.
    Card(modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .padding(14.dp),
        shape = RoundedCornerShape(12.dp)
    ) {
        // The key reads the file-level flag, which subscribes this scope to it. After
        // manualRecompose changes the value, the card content recomposes and the EmptyScopeAction
        // block is started again.
        LaunchedEffect(recomposeToggleState.value, block = EmptyScopeAction())
        Column(modifier = Modifier
            .padding(horizontal = 12.dp, vertical = 4.dp)
        ) {
            // The header click is what opens and closes the coin picker right below it.
            CurrencyPriceDetail(onTradeItemClick, coinDetail, selectedTradeCoinItem, tradeTypeSelectedItem)
            // The visibility is read here as a plain Boolean, so changing shouldExpandTheCoinView
            // recomposes this call and animates the picker in or out.
            TradeExpandableCoinsView(tradeViewModel, shouldExpandTheCoinView.value, onCoinItemSelected, coinsSelectedItem, tradeState)
            Spacer(
                modifier = Modifier
                    .background(GreyToggleColor)
                    .height(1.dp)
                    .fillMaxWidth()
            )
            //Toggle Buy/Sell
            StateToggleBtn(tradeTypeSelectedItem, TradeTypeSelectionHandler(tradeTypeSelectedItem, tradeViewModel, selectedTradeCoinItem, coinDetail, fullPrice, amount, spotTradeCheckBoxPrice, spotTradeCheckBoxBest))
            Box(modifier = Modifier.fillMaxWidth()) {
                // SetupTradeTabRow writes the new index into tradeTypeTab before it calls
                // ResetTradeFields, so the reset sees the tab that was just selected.
                SetupTradeTabRow(tradeTypeTab, ResetTradeFields(fullPrice, tradeTypeSelectedItem, coinDetail, selectedTradeCoinItem, amount, spotTradePrice, limitPrice, masterFullPrice))
                // The currency toggle only exists in the third mode and is pinned to the end of
                // the same box as the tab row, overlapping its free space.
                if (tradeTypeTab.intValue == TradeThirdTab) {
                    UniversalToggleBtnMinWidth(
                        Modifier.align(Alignment.CenterEnd),
                        " \u062a\u0648\u0645\u0627\u0646 ",
                        " \u062a\u062a\u0631 ",
                        spotOrderTradeItemToggle,
                        SpotOrderToggleHandler(spotOrderTradeItemToggle, tradeTypeSelectedItem, tradeViewModel, selectedTradeCoinItem, fullPrice, coinDetail, amount)
                    )
                }
            }
            // The first two modes share the pay-with dropdown. Only TradeFirstTab adds the limit
            // price field and its warning, and the third mode replaces both with
            // DisplayTradeLossLimit.
            if (tradeTypeTab.intValue != TradeThirdTab) {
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
                    // The dropdown entries come from the coinItemTrade parameter, not from
                    // coinsFull, so the caller decides which list is offered.
                    val list = coinItemTrade.list
                    // Remembered inside this branch, so the open/closed state is dropped whenever
                    // the third tab is chosen and starts closed when the user returns.
                    val expanded = remember { mutableStateOf(false) }
                    Box(modifier = Modifier.fillMaxWidth()) {
                        ExposedDropdownMenuBox(
                            expanded = expanded.value,
                            onExpandedChange = ExpandToggle(expanded),
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            // The enclosing BoxScope is passed explicitly so that TradeDropdownBox
                            // can align its children inside that Box while it runs in the
                            // dropdown's own scope.
                            TradeDropdownBox(this@Box, expanded, selectedTradeCoinItem, list, onTradeItemClicked)
                        }
                    }
                }
                if (tradeTypeTab.intValue == TradeFirstTab) {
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
                            onValueChange = LimitPriceInputHandler(pattern, limitPrice, amount, fullPrice),
                            placeholder = convertNumberToPersian("0"),
                            visualTransformation = TextFieldTransformation(VisualTransformationState.Price),
                            textStyle = MaterialTheme.typography.body1.copy(textAlign = TextAlign.End)
                        )
                        // The unit shown is the selected item's value field, while the total and
                        // summary rows further down show its label field.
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
                    // The warning text switches with the buy/sell selection. It is compared
                    // against the same escaped literal used by the other buy/sell checks in this
                    // function.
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
                // In the third mode the price input, the best-price choice and the profit/loss
                // percentages all live in DisplayTradeLossLimit, which writes fullPrice itself
                // when a price is typed.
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
            // The amount section is shown in every mode.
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
                        .onFocusChanged(AmountFocusHandler(isBalanceVerified))
                        .align(Alignment.CenterStart),
                    value = amount,
                    onValueChange = AmountInputHandler(pattern, amount, isBalanceVerified, tradeTypeTab, limitPrice, fullPrice, selectedTradeCoinItem, tradeTypeSelectedItem, spotTradeCheckBoxPrice, spotTradePrice, coinsFull, coinDetail),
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
            val onSeekerChange = SeekerChangeHandler(tradeTypeTab, limitPrice, tradeViewModel, spotTradePrice, tradeTypeSelectedItem, spotTradeCheckBoxPrice, coinsFull, selectedTradeCoinItem, masterFullPrice, fee, selectedCoin, masterPrice, tradeFee, amount, fullPrice, coroutineScope, priceCorrect, userBalance)
            // The slider's new value is stored in masterFullPrice before onSeekerChange runs, so
            // the handler and any reader of that state see the same position.
            CustomSeekBar(masterFullPrice) {
                masterFullPrice.value = it
                onSeekerChange(it)
            }
            Text("\u0642\u06cc\u0645\u062a \u06a9\u0644:")
            // The total is read-only in the second mode, and in the third mode when best market
            // price is checked. Example: third tab with best price checked gives true, a grey
            // background and false as the editable flag. The first tab gives false, a white
            // background and an editable field.
            val isTotalPriceReadOnly = tradeTypeTab.intValue == TradeSecondTab ||
                (tradeTypeTab.intValue == TradeThirdTab && spotTradeCheckBoxBest.value)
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
                        .onFocusChanged(AmountFocusChangeHandler(isBalanceVerified)),
                    value = fullPrice,
                    onValueChange = AmountInputChangeHandler(pattern, !isTotalPriceReadOnly, fullPrice, isBalanceVerified, amount, coinDetail, selectedTradeCoinItem, tradeTypeSelectedItem),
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
                        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                            // TradeFullPriceText returns something that is invoked in place. The
                            // LTR provider keeps the number's digits and separators in
                            // left-to-right order inside the surrounding right-to-left layout.
                            TradeFullPriceText(tradeTypeSelectedItem, coinDetail, selectedTradeCoinItem)()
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
                            // A spinner replaces the balance number while the balance request is
                            // loading, but its unit label stays visible.
                            TradeBalanceText(displayLoading, tradeTypeSelectedItem, selectedTradeCoinItem, userBalance)()
                        }
                        UniversalWidthSpacer()
                        // The unit follows the side of the trade: on the escaped buy literal it is
                        // the pay currency label, otherwise it is the coin's title, since a sale
                        // spends the coin itself.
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
                            // The fee text is read from the tradeFee holder, which is passed into
                            // MasterPriceUpdater in the effect above.
                            TradeFeeLabel(tradeFee)()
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
                    // The label switches between the total-purchase wording and the net-received
                    // wording. The value beside it is the same masterPrice in both cases.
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
                            // Shows the total with the fee, set by MasterPriceUpdater above.
                            MasterPriceLabel(masterPrice)()
                        }
                        UniversalWidthSpacer()
                        Text(selectedTradeCoinItem.value.label ?: "", color = GreyTextColor, fontSize = 12.sp)
                    }
                }
            }

            Spacer(Modifier.height(10.dp))
            // Green for the buy literal and red otherwise. Because padding comes before clickable,
            // only the area inside the 12dp padding reacts to taps.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        if (tradeTypeSelectedItem.value == "\u062e\u0631\u06cc\u062f") GreenPrimary else RedPrimary,
                        RoundedCornerShape(12.dp)
                    )
                    .padding(12.dp)
                    .clickable(onClick = TradeClickAction(onTradeClicked)),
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
            // Extra empty space at the bottom of the form.
            Spacer(Modifier.height(50.dp))
        }
    }

}

// Small state accessors used by CurrencyTradeDetail and a balance loading
// indicator built on an Android view.

fun getIsAmountFocused(state: MutableState<Boolean>): Boolean {
    return state.value
}

fun setIsAmountFocused(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun getShouldCalculatedMasterPrice(state: MutableState<Boolean>): Boolean {
    return state.value
}

fun setShouldCalculatedMasterPrice(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun getSelectedBalance(state: MutableState<Double>): Double {
    return state.value
}

/**
 * Private, unlike the other accessors, so only code in this file can write a balance through it.
 */
private fun setSelectedBalance(state: MutableState<Double>, value: Double) {
    state.value = value
}

@Composable
fun DisplayBalanceLoading() {
    // The ProgressBar is created once by the factory. Because update is empty, recomposition never
    // reconfigures the view. It is shown at 20dp, in the default style of an Android ProgressBar.
    AndroidView(
        factory = { context -> ProgressBar(context) },
        modifier = Modifier.size(20.dp),
        update = { }
    )
}

/**
 * Third-mode settings. On the "خرید" side it offers a choice between a chosen price and the best
 * market price, with a price field. On both sides it then shows the profit/loss percentage pickers
 * and a warning text built from the current percentages.
 */
@Composable
fun DisplayTradeLossLimit(
    tradeTypeSelectedItem: MutableState<String>,
    lossPercent: MutableIntState,
    profitPercent: MutableIntState,
    spotTradePrice: MutableState<TextFieldValue>,
    checkBoxPriceItem: MutableState<Boolean>,
    checkBoxBesteItem: MutableState<Boolean>,
    spotOrderTradeItemToggle: MutableState<String>,
    fullPrice: MutableState<TextFieldValue>,
    amount: MutableState<TextFieldValue>
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(4.dp)
    ) {
        val pattern = remember { patternRegex }
        UniversalSpacer()
        // The price block appears only while the trade type equals "خرید", the literal that
        // StateToggleBtn sends for its first half. For the other side, only the percentage part
        // below is shown.
        if (tradeTypeSelectedItem.value == "خرید") {
            Text(
                text = "رو چه قیمتی برات بخریم؟",
                color = GreyTextColor
            )
            UniversalSpacer(height = 12.dp)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start
            ) {
                // Inside this branch the trade type is already "خرید", so both checkbox colors
                // resolve to GreenPrimary.
                val checkBoxhQuantityColor =
                    if (tradeTypeSelectedItem.value == "خرید") GreenPrimary else RedPrimary
                // The two checkboxes act like radio buttons. Each callback sets its own flag and
                // clears the other, so tapping a box that is already checked leaves it checked.
                CheckBoxWithTextRippleFullRow(
                    text = "قیمت مورد نظر",
                    checkedState = checkBoxPriceItem.value,
                    checkBoxColor = checkBoxhQuantityColor,
                    onCheckChange = {
                        checkBoxPriceItem.value = true
                        checkBoxBesteItem.value = false
                    },
                )
                UniversalWidthSpacer()
                val checkBoxAmountColor =
                    if (tradeTypeSelectedItem.value == "خرید") GreenPrimary else RedPrimary
                // Choosing best market price also clears the typed price, so no old limit remains
                // when the user switches back to a chosen price.
                CheckBoxWithTextRippleFullRow(
                    text = "بهترین قیمت بازار",
                    checkedState = checkBoxBesteItem.value,
                    checkBoxColor = checkBoxAmountColor,
                    onCheckChange = {
                        checkBoxBesteItem.value = true
                        checkBoxPriceItem.value = false
                        if (checkBoxBesteItem.value) {
                            spotTradePrice.value = TextFieldValue("")
                        }
                    },
                )
            }

            UniversalSpacer(height = 12.dp)
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .border(0.5.dp, GreyBorderColor, RoundedCornerShape(12.dp))
                    .background(GreyToggleColor)
                    .padding(4.dp)

            ) {
                val priceTransformation = TextFieldTransformation(VisualTransformationState.Price)
                CustomBasicTextFieldWithPlaceHolder(
                    modifier = Modifier
                        .fillMaxWidth(0.8f)
                        .padding(12.dp)
                        .align(Alignment.CenterStart),
                    value = spotTradePrice,
                    onValueChange = {
                        // a typed price also recomputes the total (price * amount)
                        if (!checkBoxBesteItem.value) {
                            if (!it.text.startsWith("."))
                                if (it.text.matches(pattern)) {
                                    spotTradePrice.value =
                                        TextFieldValue(
                                            text = it.text.convertNumberToEnglish(),
                                            selection = TextRange(it.text.length)
                                        )
                                    // The total is recomputed only when the price is not empty.
                                    // Example: price "2.5" and amount "4" give fullPrice "10.0".
                                    // An empty amount counts as "0" and gives "0.0". Clearing the
                                    // price leaves the previous total in place.
                                    if (it.text.isNotEmpty()) {
                                        val price =
                                            spotTradePrice.value.text.ifEmpty { "0" }
                                        val amount =
                                            amount.value.text.ifEmpty { "0" }
                                        val productPriceDecimal =
                                            price.toBigDecimal() * amount.toBigDecimal()
                                        fullPrice.value =
                                            TextFieldValue(productPriceDecimal.toPlainString())
                                    }
                                }
                        }
                    },
                    placeholder = if (checkBoxBesteItem.value) {
                        "بهترین قیمت بازار انتخاب شده است"
                    } else {
                        "0".convertNumberToPersian()
                    },
                    visualTransformation = priceTransformation
                )
                // Exact string match, spaces included: any toggle value other than " تومان " shows
                // " تتر ".
                val marketName =
                    if (spotOrderTradeItemToggle.value != " تومان ") " تتر " else " تومان "
                Text(
                    text = marketName,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(0.dp, 0.dp, 20.dp, 0.dp),
                    color = GreyTextColor,
                    fontSize = 10.sp,
                    maxLines = 1
                )
            }
            UniversalSpacer()
            // The warning is shown only while a chosen price is in use.
            if (!checkBoxBesteItem.value){
                Text(
                    text = "در این حالت  قیمت ارز انتخابی، زیر «قیمت مشخص» بیاید ارز خریداری می\u200cشود",
                    modifier = Modifier.fillMaxWidth(),
                    color = PrimaryWarning,
                    fontSize = 11.sp
                )
                UniversalSpacer()
            }
        }
        // Unlike the block above, the title, pickers and warning from here on are shown on both
        // sides of the trade, with wording that depends on the side.
        val doYouWantTitlePrice =
            if (tradeTypeSelectedItem.value == "خرید") "رو چه سودی برات بفروشیم؟" else "چند درصد بالاتر برات بفروشم؟"
        Text(
            text = doYouWantTitlePrice,
            color = GreyTextColor
        )
        UniversalSpacer()
        DisplayProfitLossView(lossPercent, profitPercent, tradeTypeSelectedItem)
        UniversalSpacer()
        // Both percentages are read from the shared int states and turned into Persian digits.
        // Example: profit 5 and loss 3 put ۵ and ۳ into the sentence.
        val doYouWantText =
            if (tradeTypeSelectedItem.value != "خرید") "در این حالت اگر قیمت فعلی بیشتر از ${profitPercent.value.toString().convertNumberToPersian()} درصد بالاتر رود یا بیشتر از ${lossPercent.value.toString().convertNumberToPersian()} درصد پایینتر بیاید ارز شما فروخته خواهد شد" else
                "در این حالت اگر بیشتر از ${profitPercent.value.toString().convertNumberToPersian()}درصد سود کرده باشید یا بیشتر از ${lossPercent.value.toString().convertNumberToPersian()}درصد زیان کرده باشید ارز شما به صورت خودکار فروخته خواهد شد."
        Text(
            text = doYouWantText,
            modifier = Modifier.fillMaxWidth(),
            color = PrimaryWarning,
            fontSize = 11.sp
        )
    }
}

/**
 * Two percentage pickers overlaid in one Box. Each takes 48% of the width and is aligned to the
 * start or the end, so their positions come from the alignment, not from the order of the
 * children. The profit picker is on the start side and the loss picker on the end side.
 */
@Composable
fun DisplayProfitLossView(
    lossPercent: MutableState<Int>,
    profitPercent: MutableState<Int>,
    tradeTypeSelectedItem: MutableState<String>

) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        UniversalPercentIndicator(
            modifier = Modifier
                .fillMaxWidth(0.48f)
                .align(Alignment.CenterStart)
                .padding(bottom = 2.dp),
            this,
            lossOrProfit = profitPercent,
            text = if (tradeTypeSelectedItem.value != "خرید") "انتخاب درصد بالاتر" else "انتخاب درصد سود",
        )
        UniversalWidthSpacer(width = 10.dp)
        UniversalPercentIndicator(
            modifier = Modifier
                .fillMaxWidth(0.48f)
                .align(Alignment.CenterEnd)
                .padding(bottom = 2.dp),
            this,
            lossOrProfit = lossPercent,
            text = if (tradeTypeSelectedItem.value != "خرید") "انتخاب درصد پایینتر" else "انتخاب درصد زیان"
        )
    }
}


/**
 * Animated coin picker below the header. It expands over 500ms while fading in over 1000ms, and
 * shrinks and fades out over 1000ms each. The two state holders are passed through unchanged to
 * the content, which handles the tabs and search.
 */
@Composable
fun TradeExpandableCoinsView(
    tradeViewModel: TradeViewModel,
    visible: Boolean,
    onCoinItemSelected: (item: Pull) -> Unit,
    tabRow: MutableState<Int>,
    searchTxt: MutableState<String>
) {
    // The transitions are remembered so that the same spec objects are reused across
    // recompositions instead of being rebuilt while an animation runs.
    val enter = remember {
        fadeIn(
            initialAlpha = 0f,
            animationSpec = tween(
                durationMillis = 1000,
                easing = FastOutLinearInEasing,
            )
        )
    }
    val expand = remember {
        expandVertically(
            animationSpec = tween(durationMillis = 500)
        )
    }

    val exit = remember {
        fadeOut(
            targetAlpha = 0f,
            animationSpec = tween(
                durationMillis = 1000,
                easing = LinearOutSlowInEasing,
            )
        )
    }
    val shrink = remember {
        shrinkVertically(
            animationSpec = tween(durationMillis = 1000)
        )
    }

    // Collected even while the picker is hidden, so the list is already current when it opens.
    val newCoins = tradeViewModel.coins.collectAsState()
    AnimatedVisibility(
        visible = visible,
        enter = expand.plus(enter),
        exit = shrink.plus(exit),
    ) {

        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 6.dp, vertical = 6.dp)
                .height((getHeightOfScreen() / 2).dp),
            shape = RoundedCornerShape(12.dp),
            backgroundColor = greyToggleColor
        ) {
            TradeExpandableCoinsViewContent(searchTxt, tabRow, tradeViewModel, newCoins, onCoinItemSelected)
        }
    }
}

// Header row of the coin indicator trade table: name, price and change columns.

@Composable
fun SetupCoinsIndicatorTrade() {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A fixed 70dp gap ahead of the first column, so the headers line up with rows that have
        // the same lead space.
        Spacer(modifier = Modifier.width(70.dp))

        Text(
            text = "\u0646\u0627\u0645 \u0627\u0631\u0632", modifier = Modifier.fillMaxWidth(0.3f),
            color = Color.Black,
            fontSize = 13.sp
        )

        Text(
            text = "\u0642\u06cc\u0645\u062a", modifier = Modifier.fillMaxWidth(0.2f),
            color = Color.Black,
            fontSize = 13.sp
        )

        Spacer(modifier = Modifier.width(10.dp))

        Text(
            text = "\u062a\u063a\u06cc\u06cc\u0631\u0627\u062a",
            color = Color.Black,
            fontSize = 13.sp
        )

        Spacer(modifier = Modifier.width(5.dp))


    }
}

// Header row of the trade screen: coin image, title and symbol on the left,
// current price and change rate on the right.
@Composable
fun CurrencyPriceDetail(
    getOnClick: () -> Unit,
    coinDetail: CoinDetail,
    selectedTradeCoinItem: MutableState<Itemlist>,
    tradeTypeSelectedItem: MutableState<String>
) {
    // Takes the part before the first "-". Example: "ETH-USDT" gives "ETH". A missing pull or
    // symbol falls back to "BTC", so the image and label always have a name.
    var currencyName = coinDetail.pull?.symbol
        ?.let { symbol -> symbol.split("-") }?.firstOrNull() ?: "BTC"
    Box(modifier = Modifier
        .fillMaxWidth()
        .fillMaxHeight(0.10f)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(0.7f)
                .fillMaxHeight()
                .align(Alignment.CenterStart)
                .padding(start = 2.dp)
                .clickable {
                    getOnClick()
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {

            // If the remote image fails to load, the bundled ic_bitcon drawable is shown instead.
            var imageUrl = getImageLink(currencyName)
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = Modifier
                    .width((getWidthOfScreenInDp() / 13).dp),
                error = painterResource(id = R.drawable.ic_bitcon),
                contentScale = ContentScale.FillWidth,

            )

            Text(
                buildAnnotatedString {
                    withStyle(
                        style = SpanStyle(
                            color = Color.Black,
                            fontSize = 12.sp, fontWeight = FontWeight.Bold
                        )
                    ) {
                        // Without a title the fixed fallback name is shown, matching the BTC
                        // default used for the symbol.
                        append(
                            coinDetail?.pull?.title
                                ?: "بیت کوین"
                        )
                    }
                    withStyle(
                        style = SpanStyle(
                            color = greyTextColor,
                            fontSize = 12.sp
                        )
                    ) {
                        append("  ${currencyName}  ")
                    }

                },modifier=Modifier.wrapContentWidth().padding(start=8.dp),
                maxLines = 1,

                )
            Icon(
                painter = painterResource(id = R.drawable.ic_arrow_down),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 12.dp)
                    .rotate(90f),
                tint = Color.Unspecified
            )
        }
        Box(
            modifier = Modifier
                .fillMaxWidth(0.5f)
                .fillMaxHeight()
                .align(Alignment.CenterEnd)
                .wrapContentHeight()
        ) {


            CompositionLocalProvider(
                LocalLayoutDirection provides LayoutDirection.Ltr
            ) {
                // A change rate without a minus sign is shown as a rise
                val changeRateGreenOrRed= coinDetail?.pull?.changeRate?.let {

                    if (!it.contains("-")) {
                        true
                    } else {
                        false
                    }
                } ?: false
                // The sign starts as "-" and becomes "+" only when the rate has no minus. The
                // minus is stripped from the rate before display, so each value shows exactly one
                // sign. Example: "-3.2" shows "- ۳.۲%" and "1.5" shows "+ ۱.۵%".
                var sign = "-"
                val priceText = buildAnnotatedString {

                    withStyle(
                        style = SpanStyle(
                            color = purplePrimary,
                            fontSize = 12.sp
                        )
                    ) {
                        // When the selected pay item has the same value as defaultTradeItem, the
                        // USDT price is used, otherwise the coin price for that item. Both depend
                        // on buy or sell, and the decimal places come from
                        // handleDecimalForUpperTrade for that price.
                        var price =
                            if (selectedTradeCoinItem.value.value == defaultTradeItem.value) {
                                getPriceOfUSDT(
                                    coinDetail?.pull,
                                    selectedTradeCoinItem.value,
                                    tradeTypeSelectedItem.value
                                )
                            } else
                                getPriceOfCoin(
                                    coinDetail?.pull,
                                    selectedTradeCoinItem.value,
                                    tradeTypeSelectedItem.value
                                )
                        append(
                            convertNumberToPersian(
                                price.toFormattedNumber(handleDecimalForUpperTrade(price))
                            )
                        )

                    }
                    withStyle(
                        style = SpanStyle(
                            color = if (changeRateGreenOrRed) greenPrimary else redPrimary,
                            fontSize = 12.sp
                        )
                    ) {

                        if (changeRateGreenOrRed) sign = "+"
                        append("\n ${sign} ${convertNumberToPersian(coinDetail.pull?.changeRate?.replace("-",""))}%")
                    }
                }


                Text(
                    text = priceText, modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(
                            start = 0.dp,
                            top = 0.dp,
                            end = 12.dp,
                            bottom = 0.dp
                        ),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )

            }
        }

    }
}

// Toggle button that switches between the two trade options, drawn as a surface
// holding a row of two tappable halves.
@Composable
fun StateToggleBtn(selectedItem: MutableState<String>, onSwitchClicked: (String) -> Unit) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 2.dp, vertical = 12.dp),
        shape = RoundedCornerShape(12.dp),
        elevation = 4.dp
    ) {
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center
        ) {
            // Both labels sit in one Box, each half wide and aligned to its own side. The string
            // each one sends is the same literal used in its highlight check, so the selected half
            // always matches the last value sent.
            Box(
                modifier = Modifier
                    .background(greyToggleColor)
                    .fillMaxWidth()
                    .padding(4.dp),
            ) {
                Text(
                    text = "خرید",
                    modifier = Modifier
                        .fillMaxWidth(.5f)
                        .clip(RoundedCornerShape(12.dp))
                        .align(Alignment.CenterStart)
                        .clickable { onSwitchClicked("خرید") }
                        .background(if (selectedItem.value == "خرید") greenPrimary else greyToggleColor)
                        .padding(8.dp),
                    color = if (selectedItem.value == "خرید") whitePrimary else Color.Black,
                    textAlign = TextAlign.Center
                )
                Text(
                    text = "فروش",
                    modifier = Modifier
                        .fillMaxWidth(.5f)
                        .clip(RoundedCornerShape(12.dp))
                        .align(Alignment.CenterEnd)
                        .clickable { onSwitchClicked("فروش") }
                        .background(if (selectedItem.value == "فروش") redPrimary else greyToggleColor)
                        .padding(8.dp),
                    color = if (selectedItem.value == "فروش") whitePrimary else Color.Black,
                    textAlign = TextAlign.Center
                )
            }

        }
    }
}

/*
 * The tab row used to switch between trade modes, and the order history card
 * with its filter and list.
 */

@Composable
fun SetupTradeTabRow(
    state: MutableIntState,
    onTabClicked: (Int) -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    // The tab index is the position in this list: 0, 1 or 2.
    val tabItems = listOf("تعیین قیمت", "سریع", "حدضرر")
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
                            // Inside the launched coroutine the index is stored first and then
                            // onTabClicked runs, so the callback always sees the new tab.
                            state.intValue = index
                            onTabClicked(index)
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
}
/**
 * Order history card. The history is requested once when the card enters composition. Two
 * view-model flows feed the list, and a local filter toggle starts on the first option and is
 * shared by the toggle, the indicator and the list. Tapping an order asks the view model for its
 * detail using the NavController.
 */
@Composable
fun OrderHistoryView(
    tradeViewModel: TradeViewModel,
    navController: NavController,
    coin: String?
) {
    LaunchedEffect(Unit){
        // Keyed on Unit, so recompositions do not request the history again. It is requested again
        // only if the card leaves and re-enters composition.
        tradeViewModel.getOrderHistory()
    }

    val orderList = tradeViewModel.getOrderHistoryIdsList().collectAsState()
    val orders = tradeViewModel.getOrderHistoryList().collectAsState()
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
            // A null coin is passed as an empty string. Filter changes are sent back to the view
            // model through getOrderHistoryFilters.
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

/**
 * Two-tab row. Clicks store the index and call tabItem. The divider slot is given empty content,
 * so no divider line is drawn.
 */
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
    // This runs on every composition, not just on clicks, so tabItem is called again on each
    // recomposition. Any index other than 0 maps to 1.
    if (tabIndex.value == 0) tabItem(0) else tabItem(1)
}

/**
 * Fixed 500dp card showing a web chart for the selected coin. The URL is built from the detail's
 * pull type (empty if null), the part of the selected coin's symbol returned by
 * extractFirstPartOfTheSymbolName, and the suffix USDT.
 */
@Composable
fun TradingView(coinItemSelected: MutableState<Pull>, first: CoinDetail) {
    val roundedCornerShape = RoundedCornerShape(12.dp)
    val shape = roundedCornerShape
    Card(
        modifier = Modifier
            .padding(12.dp)
            .fillMaxWidth()
            .height(500.dp),
        shape = shape
    ) {
        // The symbol comes from coinItemSelected, while the exchange type comes from the first
        // parameter's pull, so the two sources must describe the same coin.
        val trim = coinItemSelected.value.symbol?.extractFirstPartOfTheSymbolName()
        CustomWebView(
            modifier = Modifier
                .fillMaxWidth()
                .height(500.dp)
                .padding(4.dp),
            url = "https://s.tradingview.com/widgetembed/?frameElementId=tradingview_295b3&symbol=${first.pull?.type ?: ""}:$trim" + "USDT"
        )
    }
}
