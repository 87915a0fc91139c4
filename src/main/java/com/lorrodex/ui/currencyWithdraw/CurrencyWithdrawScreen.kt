/*
 * Builds a Compose withdrawal form where the user picks a coin, then a chain, then enters an
 * amount, a destination address, an optional tag and, when required, a security code. Form inputs
 * live in remembered MutableStates, while coin lists, chain and balance data, chain details,
 * loading flags and the withdraw result come from QuickAccessViewModel flows collected as State.
 * The expected order is: pick a coin, which requests its chains; pick a chain, which requests that
 * chain's details; then submit. Submit sends the request only when the view model's validation
 * returns an empty message. The result appears in a dialog, and the caller's callbacks handle
 * closing and successful submission.
 */
package com.lorrodex.ui.currencyWithdraw

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lorrodex.R
import com.lorrodex.model.response.chainDetail.Result
import com.lorrodex.model.response.coins.Pull
import com.lorrodex.model.response.transferSymbol.Curr
import com.lorrodex.ui.composables.CurrencyExpandableView
import com.lorrodex.ui.composables.CurrencyStaticView
import com.lorrodex.ui.composables.CurrencyWarning
import com.lorrodex.ui.composables.CustomBasicTextFieldWithPlaceHolder
import com.lorrodex.ui.composables.DisplayCustomDialog
import com.lorrodex.ui.composables.DisplayProgressbar
import com.lorrodex.ui.composables.MinWithdrawDetail
import com.lorrodex.ui.composables.SymbolTransferChain
import com.lorrodex.ui.composables.UniversalSpacer
import com.lorrodex.ui.composables.UserMEOTagWalletAddress
import com.lorrodex.ui.composables.UserWalletAddress
import com.lorrodex.ui.composables.WithdrawAmount
import com.lorrodex.ui.composables.WithdrawBalanceAmount
import com.lorrodex.ui.theme.greyBorderColor
import com.lorrodex.ui.theme.greyDarkerTextColor
import com.lorrodex.ui.theme.greyDivider
import com.lorrodex.ui.theme.greyToggleColor
import com.lorrodex.ui.theme.greenPrimary
import com.lorrodex.ui.theme.redPrimary
import com.lorrodex.ui.theme.whitePrimary
import com.lorrodex.util.TextFieldTransformation
import com.lorrodex.util.VisualTransformationState
import com.lorrodex.util.defaultChain
import com.lorrodex.util.defaultCurr
import com.lorrodex.util.defaultWithdrawSymbol
import com.lorrodex.util.extractFirstPartOfTheSymbolName
import com.lorrodex.util.getImageLink
import com.lorrodex.viewModel.quickAccess.QuickAccessViewModel

@Composable
fun CurrencyWithdrawScreen(
    viewModel: QuickAccessViewModel,
    coins: Pull = defaultWithdrawSymbol,
    onSuccessfulSubmit: (() -> Unit)? = null,
    onCloseClicked: (() -> Unit)? = null
) {
    // Both !! throw a NullPointerException if the Pull has a null symbol or persionName, even when
    // vol is "-1" and neither value is used, so callers must pass a Pull with both set.
    val startingCoinSymbol = coins.symbol!!
    val startingCoinPersionName = coins.persionName!!
    // "-1" volume means no starting coin was chosen
    val startingCurrency: Curr =
        if (coins.vol == "-1") defaultCurr else Curr(
            getImageLink(startingCoinSymbol.extractFirstPartOfTheSymbolName() ?: "BTC"),
            startingCoinPersionName,
            startingCoinSymbol
        )

    // Seeded once from startingCurrency. remember has no key here, so a later recomposition with a
    // different coins argument does not reset the selection.
    val coinItemSelected = remember {
        mutableStateOf(startingCurrency)
    }

    // Keyed on Unit, so this runs only on first composition. It reloads the coins and, when a real
    // starting coin was given, requests that coin's chains right away, so the chain list is filled
    // without opening the coin picker. The same 500L is passed at every request site on this
    // screen.
    LaunchedEffect(Unit) {
        viewModel.refreshCoins()
        // Only the value fields are compared, so any Curr whose value equals defaultCurr's counts
        // as no coin and skips the chain request.
        if (startingCurrency.value != defaultCurr.value) {
            viewModel.getTransferableSymbolWithChain(
                coinItemSelected.value.value ?: "",
                500L
            )
        }
    }

    // Feeds both the expandable picker and the check in the static view's click handler that
    // decides whether to load coins.
    val transferableCoins = viewModel.transferableCoin.collectAsState()

    // These text inputs use plain remember, not rememberSaveable, so they are lost when the screen
    // leaves composition. A coin change clears only withdrawAmount, so the address, tag and
    // security code carry over to the new coin.
    val userWalletAddress = remember {
        mutableStateOf("")
    }

    val userMEOTagWalletAddress = remember {
        mutableStateOf("")
    }

    val withdrawAmount = remember {
        mutableStateOf("")
    }

    // Holds the last validation message. The red Text further down always shows it, and only a
    // submit that passes validation clears it.
    val errorMsg = remember {
        mutableStateOf("")
    }

    // A chain click sets this true and a coin change sets it false, so chain limits stay hidden
    // until a chain of the current coin is picked.
    val displayMinDetails = remember {
        mutableStateOf(false)
    }

    val scrollState = rememberScrollState()

    // Kept as a TextFieldValue so cursor and selection survive recomposition. Only its text is
    // read, for validation and for submit.
    val securityStepValue = remember {
        mutableStateOf(TextFieldValue(""))
    }

    // Starts at defaultChain and is reset to it on every coin change. Validation reads chainName
    // from here, the requests its chain.
    val selectedCurrencyChain = remember {
        mutableStateOf(defaultChain)
    }

    // Tapping the static coin view toggles this, and picking a symbol closes the list.
    val showExpandedCurrencyListView = remember {
        mutableStateOf(false)
    }

    // Starts true and is only handed to WithdrawBalanceAmount; this screen never writes it.
    val disabledBalanceButton = remember {
        mutableStateOf(true)
    }

    // Starts true so the dialog opens on the first response that has a status; each submit sets
    // it again.
    val showDialog = remember {
        mutableStateOf(true)
    }


    // A pair: first supplies the chain list for SymbolTransferChain, and second supplies the asset
    // shown by WithdrawBalanceAmount.
    val chainAndBalances = viewModel.currenciesWithChain.collectAsState()

    // viewModel.chainDetail fills this after a chain click, and MinWithdrawDetail reads it.
    val chainDetailsState = viewModel.chainDetail.collectAsState()

    val displayShimmerView = viewModel.showShimmer.collectAsState()

    val isLoading = viewModel.showProgressBar.collectAsState()

    // The progress overlay is composed only while showProgressBar is true; the form below stays
    // composed under it.
    if (isLoading.value) {
        DisplayProgressbar(isLoading)
    }

    val withdrawProccessResponse = viewModel.currencyWithdraw.collectAsState()
    // The dialog appears as soon as a withdraw response carries a status, and a null message shows
    // as empty text. Confirming a status 200 runs the submit callback; any other status keeps the form.
    if (withdrawProccessResponse.value.status != null) {
        DisplayCustomDialog(
            withdrawProccessResponse.value.message ?: "",
            showDialog
        ) {
            // With a null callback, confirming does nothing even for status 200. The status is
            // read again when the confirm runs, so it reflects the latest response.
            if (onSuccessfulSubmit != null && withdrawProccessResponse.value.status == 200) {
                onSuccessfulSubmit()
            }
        }
    }

    // The outer column scrolls, which keeps both the card and the trailing warning reachable when
    // the form is taller than the screen.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .verticalScroll(scrollState)
            .background(greyToggleColor),

        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 12.dp, vertical = 12.dp),
            shape = RoundedCornerShape(12.dp),
            backgroundColor = whitePrimary
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // One Box overlays the centred title and the close icon aligned to the end.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(6.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = " \u0628\u0631\u062f\u0627\u0634\u062a \u0627\u0631\u0632\u06cc",
                        modifier = Modifier.align(Alignment.Center),
                        color = greyDarkerTextColor,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold
                    )

                    Icon(
                        painter = painterResource(id = R.drawable.ic_close),
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .clickable {
                                // The icon stays clickable without a handler; a null
                                // onCloseClicked makes the tap do nothing.
                                if (onCloseClicked != null) {
                                    onCloseClicked()
                                }
                            },
                        tint = Color.Unspecified
                    )
                }

                UniversalSpacer(height = 20.dp)

                Text(
                    text = "\u0627\u0646\u062a\u062e\u0627\u0628 \u0627\u0631\u0632: ",
                    modifier = Modifier
                        .padding(horizontal = 4.dp, vertical = 2.dp),
                    color = greyDarkerTextColor
                )

                // Each toggle requests the transferable coins only while the list is null or
                // empty. So every toggle refetches until the coins load, and after that the loaded
                // list is reused.
                CurrencyStaticView(
                    coinItemSelected = coinItemSelected,
                    onItemClick = {
                        showExpandedCurrencyListView.value =
                            !showExpandedCurrencyListView.value
                        if (transferableCoins.value.curr.isNullOrEmpty()) {
                            viewModel.getTransferableCoin(500L)
                        }
                    }
                )

                // Picking a symbol closes the list, requests the new coin's chains, and resets the
                // chain, amount and limits panel, so a chain or amount from the previous coin
                // cannot be submitted with the new one. A null pick becomes an empty Curr, and its
                // null value is sent to the chain request as an empty string.
                CurrencyExpandableView(viewModel = viewModel,
                    shouldExpandTheCoinView = showExpandedCurrencyListView,
                    onSymbolClicked = {
                        showExpandedCurrencyListView.value = false
                        coinItemSelected.value = it ?: Curr()
                        viewModel.getTransferableSymbolWithChain(
                            coinItemSelected.value.value ?: "",
                            500L
                        )
                        selectedCurrencyChain.value = defaultChain
                        withdrawAmount.value = ""
                        displayMinDetails.value = false
                    },
                    loading = displayShimmerView,
                    coins = transferableCoins
                )

                UniversalSpacer(height = 12.dp)

                Text(
                    text = "\u0627\u0646\u062a\u062e\u0627\u0628 \u0634\u0628\u06a9\u0647 \u067e\u0631\u062f\u0627\u062e\u062a:",
                    modifier = Modifier
                        .padding(horizontal = 4.dp, vertical = 2.dp),
                    color = greyDarkerTextColor
                )

                // Chains come from the first half of chainAndBalances, or an empty list while none
                // are loaded. The click handler reads selectedCurrencyChain when it runs, so the
                // detail request uses whatever chain that state holds at that moment, and it then
                // reveals the limits panel.
                SymbolTransferChain(
                    chains = chainAndBalances.value.first.chains ?: emptyList(),
                    coinChainSelected = selectedCurrencyChain,
                    onChainClicked = {
                        viewModel.chainDetail(
                            coinItemSelected.value.value,
                            selectedCurrencyChain.value.chain
                        )

                        displayMinDetails.value = true
                    })

                // Until chainDetail returns a result, an empty Result is shown in place of null.
                if (displayMinDetails.value) {
                    UniversalSpacer()
                    MinWithdrawDetail(
                        chainDetailsState.value.result
                            ?: Result()
                    )
                }

                // This check runs on every recomposition. The submit handler repeats the same
                // check to decide whether the typed code is sent, so text left in a hidden field
                // is dropped.
                if (viewModel.shouldDisplaySecurityStepField()) {
                    UniversalSpacer()
                    // two-factor security code field
                    Text(
                        text = " \u0634\u0646\u0627\u0633\u0647 \u062f\u0648 \u0639\u0627\u0645\u0644\u06cc",
                        color = greyDarkerTextColor
                    )
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 0.dp, vertical = 8.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .border(
                                width = 0.5.dp,
                                color = greyBorderColor,
                                shape = RoundedCornerShape(12.dp)
                            )
                            .background(greyToggleColor),
                        contentAlignment = Alignment.TopStart
                    ) {
                        val textFieldModifier = Modifier
                            .fillMaxWidth(0.8f)
                            .padding(horizontal = 8.dp, vertical = 12.dp)
                            .align(alignment = Alignment.CenterStart)

                        val transformation =
                            TextFieldTransformation(VisualTransformationState.Convert)

                        val keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number,
                            imeAction = ImeAction.Next
                        )
                        // Each change, including a cursor move, replaces the whole TextFieldValue.
                        CustomBasicTextFieldWithPlaceHolder(
                            modifier = textFieldModifier,
                            value = securityStepValue,
                            onValueChange = {
                                securityStepValue.value = it
                            },
                            visualTransformation = transformation,
                            keyboardOptions = keyboardOptions,
                            placeholder = "\u06a9\u062f \u062a\u0627\u06cc\u06cc\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f"
                        )
                    }
                }

                UniversalSpacer(height = 20.dp)

                WithdrawAmount(amount = withdrawAmount)

                UniversalSpacer(greyDivider, 0.5.dp)

                UniversalSpacer(height = 10.dp)

                // Tapping the balance writes it into withdrawAmount via toString(), overwriting
                // anything already typed.
                WithdrawBalanceAmount(
                    disableTheBalanceBtn = disabledBalanceButton,
                    asset = chainAndBalances.value.second,
                    onBalanceClicked = { withdrawAmount.value = it.toString() },
                    selectedCoin = coinItemSelected
                )

                UniversalSpacer(greyDivider, 0.5.dp)

                UniversalSpacer(height = 10.dp)

                UserWalletAddress(userWallet = userWalletAddress)

                UniversalSpacer(greyDivider, 0.5.dp)

                UniversalSpacer(height = 12.dp)

                // The tag typed here is sent twice on submit: as the validated tag and as skeyapi.
                UserMEOTagWalletAddress(
                    userWalletTag = userMEOTagWalletAddress
                )

                UniversalSpacer(greyDivider, 0.5.dp)

                Text(
                    text = "\u062f\u0631 \u0635\u0648\u0631\u062a\u06cc \u06a9\u0647 \u0627\u0632 \u06a9\u06cc\u0641 \u067e\u0648\u0644 \u0645\u0642\u0635\u062f \u0645\u0645\u0648 \u062f\u0631\u06cc\u0627\u0641\u062a \u0646\u06a9\u0631\u062f\u0647 \u0627\u06cc\u062f \u062e\u0627\u0644\u06cc \u0628\u06af\u0630\u0627\u0631\u06cc\u062f.",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 4.dp, vertical = 4.dp),
                    color = greyDarkerTextColor,
                    fontSize = 11.sp
                )

                UniversalSpacer(height = 10.dp)

                // This Text stays composed with empty text when there is no error, so its padding
                // and line height keep the submit button in the same place.
                Text(
                    text = errorMsg.value,
                    modifier = Modifier
                        .padding(6.dp),
                    color = redPrimary,
                    fontSize = 12.sp
                )

                UniversalSpacer(height = 10.dp)

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 0.dp, vertical = 12.dp)
                        .background(
                            color = greenPrimary,
                            shape = RoundedCornerShape(8.dp)
                        )
                        .clickable {
                            // Validation receives the chain's chainName, while submission sends
                            // its chain field. An empty returned string means the input passed;
                            // any other string is shown as the error.
                            val valdiationMsg = viewModel.validateInput(
                                selectedChain = selectedCurrencyChain.value.chainName,
                                withdrawAmount = withdrawAmount.value,
                                address = userWalletAddress.value,
                                tag = userMEOTagWalletAddress.value,
                                securityCode = securityStepValue.value.text
                            )
                            if (valdiationMsg.isEmpty()) {
                                errorMsg.value = ""
                                // This is set before submitCurrencyWithdraw, so the flag is
                                // already true when the new response arrives and the dialog can
                                // open for it even if the last one was dismissed.
                                showDialog.value = true
                                // The currency is the nullable Curr.value passed as it is, unlike
                                // the chain requests, which replace null with an empty string.
                                viewModel.submitCurrencyWithdraw(
                                    amount = withdrawAmount.value,
                                    currency = coinItemSelected.value.value,
                                    networkType = selectedCurrencyChain.value.chain,
                                    skeyapi = userMEOTagWalletAddress.value,
                                    address = userWalletAddress.value,
                                    securityCode = if (viewModel.shouldDisplaySecurityStepField()) securityStepValue.value.text else ""
                                )
                            } else {
                                errorMsg.value = valdiationMsg
                            }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "\u062b\u0628\u062a \u0628\u0631\u062f\u0627\u0634\u062a",
                        modifier = Modifier.padding(8.dp),
                        color = whitePrimary
                    )
                }
            }
        }

        // The warning is composed after the card inside the scrolling column, so it scrolls with
        // the form.
        CurrencyWarning()
    }
}
