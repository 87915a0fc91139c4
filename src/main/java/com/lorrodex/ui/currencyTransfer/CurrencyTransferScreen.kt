/*
 * Builds a form in which the user picks a coin, then a chain for it, sees the deposit address and
 * any memo for that pair, types a transaction id and submits. Selections and typed text live in
 * remembered MutableStates that child composables write into. QuickAccessViewModel flows for
 * chains, deposit address, progress, coin list, shimmer and submit response are collected so each
 * emission redraws the form. Choosing a coin requests its chains and resets the chain. Clicking a
 * chain requests the address, and submit validates the input before calling submitSymbolTransfer.
 */
package com.lorrodex.ui.currencyTransfer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorrodex.R
import com.lorrodex.model.response.transferChain.Chain
import com.lorrodex.model.response.transferSymbol.Curr
import com.lorrodex.model.response.coins.Pull
import com.lorrodex.ui.composables.CurrencyExpandableView
import com.lorrodex.ui.composables.CurrencyStaticView
import com.lorrodex.ui.composables.CurrencyWarning
import com.lorrodex.ui.composables.DisplayCustomDialog
import com.lorrodex.ui.composables.DisplayDepositAddress
import com.lorrodex.ui.composables.DisplayMemoAddress
import com.lorrodex.ui.composables.DisplayProgressbar
import com.lorrodex.ui.composables.SymbolTransferChain
import com.lorrodex.ui.composables.TransferTransAction
import com.lorrodex.ui.composables.UniversalSpacer
import com.lorrodex.ui.theme.greenPrimary
import com.lorrodex.ui.theme.greyDarkerTextColor
import com.lorrodex.ui.theme.greyToggleColor
import com.lorrodex.ui.theme.redPrimary
import com.lorrodex.ui.theme.whitePrimary
import com.lorrodex.util.defaultChain
import com.lorrodex.util.defaultCurr
import com.lorrodex.util.defaultWithdrawSymbol
import com.lorrodex.util.extractFirstPartOfTheSymbolName
import com.lorrodex.util.getImageLink
import com.lorrodex.viewModel.quickAccess.QuickAccessViewModel

@Composable
fun CurrencyTransferScreen(
    viewModel: QuickAccessViewModel,
    pull: Pull = defaultWithdrawSymbol,
    onSuccessfulSubmit: (() -> Unit)? = null,
    onCloseClicked: (() -> Unit)? = null
) {

    // Both fields must be non-null on whatever Pull is passed, the default included, or the !!
    // throws a NullPointerException on the first composition.
    val mCoinValue = pull.symbol!!
    val mCoinTitle = pull.persionName!!
    // A vol of "-1" starts the form on defaultCurr. Any other vol builds a Curr from the Pull, for
    // example Curr(link, persionName, symbol).
    val defaultVal = if (pull.vol == "-1") {
        defaultCurr
    } else {
        // When extractFirstPartOfTheSymbolName returns null, "BTC" is used instead, so an image
        // link is still built.
        val mCoinLink = (extractFirstPartOfTheSymbolName(mCoinValue) ?: "BTC").getImageLink()
        Curr(mCoinLink, mCoinTitle, mCoinValue)
    }

    // remember has no keys, so defaultVal is read only on the first composition, and a later
    // change of pull does not reset the selection.
    val coinItemSelected: MutableState<Curr> = remember {
        mutableStateOf(defaultVal)
    }

    // Keyed on Unit, this runs once each time the screen enters composition. Coins are always
    // refreshed, but chains are requested only for a preselected coin.
    LaunchedEffect(Unit) {
        viewModel.refreshCoins()
        // The check compares only the value fields, so a Pull whose symbol equals defaultCurr's
        // value counts as no preselection and loads no chains.
        if (!defaultVal.value.equals(defaultCurr.value)) {
            viewModel.getTransferableSymbolWithChain(coinItemSelected.value.value ?: "", 500)
        }
    }

    // Starts at defaultChain and returns to it whenever a new coin is picked, so a chain chosen
    // for an earlier coin is never carried over.
    val coinChainSelected: MutableState<Chain> = remember {
        mutableStateOf(defaultChain)
    }

    val transaction: MutableState<TextFieldValue> = remember {
        mutableStateOf(TextFieldValue(""))
    }

    val expandViewIsClicked: MutableState<Boolean> = remember {
        mutableStateOf(false)
    }

    // collectAsState recomposes the screen on each emission of these view model flows.
    val currencies = viewModel.currenciesWithChain.collectAsState()
    val depositAddress = viewModel.depositAddress.collectAsState()
    val showProgressBar = viewModel.showProgressBar.collectAsState()
    val transferableCoins = viewModel.transferableCoin.collectAsState()

    val scrollState = rememberScrollState()
    // Starts as true so the dialog shows as soon as a response arrives; each submit sets it again.
    val dialogVisible: MutableState<Boolean> = remember { mutableStateOf(true) }
    val errorTxt: MutableState<String> = remember { mutableStateOf("") }
    val showShimmer = viewModel.showShimmer.collectAsState()

    // The State itself is handed over, not its value, so DisplayProgressbar reads the same flag
    // that controls this branch.
    if (showProgressBar.value) {
        DisplayProgressbar(showProgressBar)
    }

    val symbolTransferResponse = viewModel.symbolTransferResponse.collectAsState()
    // Any response with a non-null status composes the dialog. Its visibility is then left to
    // DisplayCustomDialog through dialogVisible.
    if (symbolTransferResponse.value.status != null) {
        DisplayCustomDialog(
            message = symbolTransferResponse.value.message ?: "",
            closeDialog = dialogVisible,
            onClick = remember(onSuccessfulSubmit) { {
                onSuccessfulSubmit?.invoke()
            } }
        )
    }

    // The card and the warning below it scroll together as one column.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .verticalScroll(scrollState)
            .background(greyToggleColor)
    ) {

        Card(
            modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(12.dp),
            shape = RoundedCornerShape(12.dp),
            backgroundColor = whitePrimary,
        ) {
            Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp)) {

                Box(modifier = Modifier.fillMaxWidth().padding(6.dp)) {
                    Text(
                        text = " \u0648\u0627\u0631\u06cc\u0632 \u0627\u0631\u0632\u06cc",
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        color = greyDarkerTextColor,
                        modifier = Modifier.align(Alignment.Center)
                    )
                    // Tapping the icon calls onCloseClicked when one is given. The remember keyed
                    // on it keeps the click lambda stable.
                    Icon(painter = painterResource(id = R.drawable.ic_close),
                        contentDescription = "",
                        modifier = Modifier.align(Alignment.CenterEnd)
                            .clickable(onClick = remember(onCloseClicked) {
                                {
                                    onCloseClicked?.invoke()
                                }
                            }),
                        tint = Color.Unspecified
                    )
                }

                UniversalSpacer(height = 20.dp)

                Text(text = "\u0627\u0646\u062a\u062e\u0627\u0628 \u0627\u0631\u0632: ",
                    modifier = Modifier.padding(horizontal = 4.dp, vertical = 2.dp),
                    color = greyDarkerTextColor)

                CurrencyStaticView(coinItemSelected) {
                    // This is the current clicked status of the expandable view in the UI
                    expandViewIsClicked.value = !expandViewIsClicked.value
                    // this is a side effect: when the user clicks on this UI, if it has not yet
                    // retrieved the list of available coins, it proceeds to load them.
                    if (transferableCoins.value.curr.isNullOrEmpty()) {
                        // The check is on the list contents, so a load that came back null or
                        // empty is tried again on the next toggle. A filled list is not fetched
                        // again.
                        viewModel.getTransferableCoin(500)
                    }
                }

                // On a pick, the list collapses and the coin is stored, with a null pick becoming
                // Curr(). Its chains are requested, sending a null value as "", and the chain is
                // reset last.
                CurrencyExpandableView(viewModel = viewModel,
                    shouldExpandTheCoinView = expandViewIsClicked,
                    onSymbolClicked = {
                        expandViewIsClicked.value = false
                        coinItemSelected.value = it ?: Curr()
                        viewModel.getTransferableSymbolWithChain(coinItemSelected.value.value ?: "", 500)
                        coinChainSelected.value = defaultChain
                    },
                    loading = showShimmer,
                    coins = transferableCoins)

                UniversalSpacer(height = 12.dp)

                Text(text = "\u0627\u0646\u062a\u062e\u0627\u0628 \u0634\u0628\u06a9\u0647 \u067e\u0631\u062f\u0627\u062e\u062a:",
                    modifier = Modifier.padding(horizontal = 4.dp, vertical = 2.dp),
                    color = greyDarkerTextColor)

                // Chains come from the first member of the currenciesWithChain pair. A null chain
                // list shows as empty.
                SymbolTransferChain(chains = currencies.value.first.chains ?: emptyList(),
                    coinChainSelected = coinChainSelected,
                    onChainClicked = {
                        // loads the deposit address for the selected chain and coin
                        viewModel.getDepositAddress(coinChainSelected.value.chain, coinItemSelected.value.value)
                    })

                UniversalSpacer(height = 12.dp)

                Text(text = "\u06a9\u062f \u062a\u0631\u0627\u06a9\u0646\u0634(txld):",
                    modifier = Modifier.padding(horizontal = 4.dp, vertical = 0.dp),
                    color = greyDarkerTextColor)

                // TransferTransAction writes the typed text into transaction, which the submit
                // button reads.
                TransferTransAction(transaction = transaction)

                // The address block appears only after getDepositAddress has filled
                // depositAddresses.
                if (depositAddress.value.depositAddresses != null) {
                    UniversalSpacer(height = 12.dp)
                    DisplayDepositAddress(depositAddress = depositAddress,
                        context = viewModel.appContext)
                }

                // The safe call makes a null depositAddresses count as an empty memo, so the memo
                // block appears only with a non-empty memo.
                if (!depositAddress.value.depositAddresses?.memo.isNullOrEmpty()) {
                    UniversalSpacer(height = 12.dp)
                    DisplayMemoAddress(depositAddress = depositAddress,
                        context = viewModel.appContext)
                }

                // This Text is composed even when errorTxt is "", so its padding stays in the
                // layout.
                Text(text = errorTxt.value,
                    modifier = Modifier.padding(8.dp),
                    color = redPrimary,
                    fontSize = 12.sp)

                UniversalSpacer(height = 20.dp)

                // validateInput gets the chain name and the transaction text and returns "" when
                // they pass, otherwise the message shown in errorTxt. Only on success is the error
                // cleared, the dialog flag re-armed and the coin value sent with the text.
                Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 12.dp)
                    .background(greenPrimary, RoundedCornerShape(8.dp))
                    .clickable(onClick = {
                        val validationResult = viewModel.validateInput(coinChainSelected.value.chainName, transaction.value.text)
                        if (validationResult.isEmpty()) {
                            errorTxt.value = ""
                            dialogVisible.value = true
                            viewModel.submitSymbolTransfer(coinItemSelected.value.value,transaction.value.text)
                        } else {
                            errorTxt.value = validationResult
                        }
                    }),
                    contentAlignment = Alignment.Center
                ) {
                    Text(text = "\u062b\u0628\u062a \u0648\u0627\u0631\u06cc\u0632", modifier = Modifier.padding(8.dp), color = whitePrimary)
                }

            }
        }

        // CurrencyWarning sits outside the card, as the last item of the scrolling column.
        CurrencyWarning()
    }
}
