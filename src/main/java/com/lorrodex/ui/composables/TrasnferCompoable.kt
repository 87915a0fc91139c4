/*
 * Compose pieces for a coin transfer or deposit form: a coin picker, a chain picker, a tap-to-open
 * coin row, two collapsible coin lists, deposit address and memo rows with a copy button, and a
 * transaction code field. The caller owns the selected coin, selected chain, expand flag and
 * transaction text as MutableState objects. These composables read that state on each
 * recomposition and write back to it, either directly or through the callbacks they pass on. Only
 * the open or closed state of each dropdown is held locally with remember, so it resets when the
 * composable leaves composition.
 */
package com.lorrodex.ui.composables

import android.content.Context
import android.widget.Toast

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.lorrodex.R
import com.lorrodex.model.response.depositeAddress.DepositAddressResponse
import com.lorrodex.model.response.transferChain.Chain
import com.lorrodex.model.response.transferChain.TransferChain
import com.lorrodex.model.response.transferSymbol.Curr
import com.lorrodex.model.response.transferSymbol.TransferSymbol
import com.lorrodex.ui.theme.GreyBorderColor
import com.lorrodex.ui.theme.GreyTextColor
import com.lorrodex.ui.theme.GreyToggleColor
import com.lorrodex.util.DefaultCurr
import com.lorrodex.util.handleDashInCoins
import com.lorrodex.util.extractFirstPartOfTheSymbolName
import com.lorrodex.util.getImageLink
import com.lorrodex.util.getWidthOfScreenInDp
import com.lorrodex.util.getHeightOfScreen
import com.lorrodex.viewModel.quickAccess.QuickAccessViewModel

import kotlin.Pair

/**
 * Dropdown coin picker. The closed row shows the coin held in coinItemSelected, and opening it
 * lists every Curr in the first element of the currencies pair. The TransferChain half of the pair
 * is not read here. Item rendering, selection and calls to onSymbolClicked are delegated to
 * SymbolTransferItems, which gets the same selection state and expand state.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SymbolTransfer(
    currencies: State<Pair<TransferSymbol, TransferChain>>,
    coinItemSelected: MutableState<Curr>,
    onSymbolClicked: () -> Unit
){
    // The same rounded 12dp shape is used for both clip and border, so the background and the
    // 0.5dp outline follow one corner radius.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .border(Dp(0.5f), GreyBorderColor, RoundedCornerShape(12.dp))
            .background(GreyToggleColor)

    ){
        // A null curr list becomes an empty list, so the menu still opens but has no entries.
        val currenciesList = currencies.value.first.curr ?: emptyList()
        val expanded = remember { mutableStateOf(false) }
        // expand delegates to the expanded MutableState. Toggling expand here and the writes made
        // by the dismiss and item helpers, which get the state object itself, all change one
        // shared flag.
        var expand by expanded
        Box(
            modifier = Modifier.fillMaxWidth()
        ) {
            // Each tap on the anchor flips the flag, so a second tap closes an open menu.
            ExposedDropdownMenuBox(
                expanded = expand,
                onExpandedChange = { expand = !expand },
                modifier = Modifier.fillMaxWidth(),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // The icon is one twelfth of the screen width, of which 12dp is start padding.
                    // On a 360dp wide screen this gives 30dp, leaving 18dp for the image. A
                    // missing value asks getImageLink for an empty name, and a failed load falls
                    // back to the ic_bitcon drawable.
                    AsyncImage(
                        model = getImageLink(coinItemSelected.value.value?:""),
                        contentDescription = null,
                        modifier = Modifier
                            .width(Dp(getWidthOfScreenInDp() / 12f))
                            .padding(Dp(12f), 0.dp, 0.dp, 0.dp),
                        alignment = Alignment.Center,
                        contentScale = ContentScale.FillWidth,
                        error = painterResource(id = R.drawable.ic_bitcon)
                    )
                    Text(
                        modifier = Modifier.padding(10.dp),
                        text = buildAnnotatedString {
                            withStyle(
                                style = SpanStyle(
                                    fontSize = 12.sp,
                                    color = Color.Black,
                                    fontWeight = FontWeight.Bold
                                )
                            ) {
                                // When the selected coin has no label, a fixed Persian fallback
                                // label is shown in bold. When it has no value, the grey span that
                                // follows falls back to "BTC".
                                append(
                                    coinItemSelected.value.label
                                        ?: "بیت کوین"
                                )
                            }
                            withStyle(
                                style = SpanStyle(
                                    fontSize = 12.sp,
                                    color = GreyTextColor,
                                )
                            ) {
                                append("  ${coinItemSelected.value.value ?: "BTC"}  ")
                            }
                        }
                    )
                }
                // The arrow is aligned to CenterEnd in the menu box's scope, so it sits over the
                // right edge of the full-width row and not after the text.
                Icon(
                    painter = painterResource(id = R.drawable.ic_arrow_down),
                    contentDescription = "",
                    modifier = Modifier
                        .rotate(90F)
                        .align(Alignment.CenterEnd)
                        .padding(Dp(16f), 0.dp),
                    tint = Color.Unspecified
                )
                // SymbolTransferDismiss and SymbolTransferItems are called with the shared state
                // and return handlers. The items result is invoked with the menu's own scope as
                // this, so it can emit entries inside ExposedDropdownMenu.
                ExposedDropdownMenu(
                    expanded = expand,
                    onDismissRequest = SymbolTransferDismiss(expanded),
                    content = { SymbolTransferItems(currenciesList, coinItemSelected, expanded, onSymbolClicked)(this) }
                )
            }
        }
    }
}

/**
 * Read-only coin row that opens no menu of its own. A tap anywhere on the rounded box only calls
 * onItemClick, and the caller decides what opens.
 */
@Composable
fun CurrencyStaticView(coinItemSelected: MutableState<Curr>, onItemClick: () -> Unit,) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .border(Dp(0.5f), GreyBorderColor, RoundedCornerShape(12.dp))
                .background(GreyToggleColor)
                .clickable(
                    onClick = {
                        onItemClick()
                    }
                )
        ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // The coin image is left out while the selection still equals
                    // DefaultCurr.value. In that case only the text and the arrow are shown.
                    if (coinItemSelected.value.value != DefaultCurr.value){
                        // Unlike SymbolTransfer, the symbol is passed through
                        // extractFirstPartOfTheSymbolName before getImageLink. A null value still
                        // leads to an empty name and the ic_bitcon error drawable.
                        AsyncImage(
                            model = getImageLink(coinItemSelected.value.value?.let { extractFirstPartOfTheSymbolName(it) } ?: ""),
                            contentDescription = null,
                            modifier = Modifier
                                .width(Dp(getWidthOfScreenInDp() / 12f))
                                .padding(Dp(12f), 0.dp, 0.dp, 0.dp),
                            alignment = Alignment.Center,
                            contentScale = ContentScale.FillWidth,
                            error = painterResource(id = R.drawable.ic_bitcon)
                        )
                    }
                    Text(
                        modifier = Modifier.padding(12.dp),
                        text = buildAnnotatedString {
                            withStyle(
                                style = SpanStyle(
                                    fontSize = 12.sp,
                                    color = Color.Black,
                                    fontWeight = FontWeight.Bold
                                )
                            ) {
                                append(
                                    coinItemSelected.value.label ?: "بیت کوین"
                                )
                            }
                            withStyle(
                                style = SpanStyle(
                                    fontSize = 12.sp,
                                    color = GreyTextColor
                                )
                            ) {
                                // The symbol text goes through handleDashInCoins before it is
                                // shown, with "BTC" as the fallback when there is no value. Two
                                // spaces are added on each side to separate it from the label.
                                append("  ${coinItemSelected.value.value?.handleDashInCoins() ?: "BTC"}  ")
                            }
                        }
                    )
                }
                Icon(
                    painter = painterResource(id = R.drawable.ic_arrow_down),
                    contentDescription = "",
                    modifier = Modifier
                        .rotate(90F)
                        .align(Alignment.CenterEnd)
                        .padding(Dp(16f), 0.dp),
                    tint = Color.Unspecified
                )
        }
}

/**
 * Collapsible coin list with a pinned search field. Picking a coin reports it; the caller collapses
 * the view.
 */
@OptIn(ExperimentalAnimationApi::class, ExperimentalFoundationApi::class)
@Composable
fun CurrencyExpandableView(
    viewModel:QuickAccessViewModel,
    shouldExpandTheCoinView: MutableState<Boolean>,
    onSymbolClicked:(curr: Curr?) -> Unit,
    loading: State<Boolean>,
    coins: State<TransferSymbol>
){
    // Each transition is remembered, so it is built once per composition and not again on every
    // recomposition. Entering uses a 500ms vertical expand together with a 500ms fade that starts
    // at alpha 0. Exiting uses matching 500ms shrink and fade animations.
    val enterFade: EnterTransition = remember {
        fadeIn(animationSpec = TweenSpec(500, easing = FastOutLinearInEasing), 0f)
    }
    val enterExpand: EnterTransition = remember {
        expandVertically(animationSpec = tween(500))
    }
    val exitFade: ExitTransition = remember {
        fadeOut(animationSpec = TweenSpec(500, easing = LinearOutSlowInEasing), 0f)
    }
    val exitCollapse: ExitTransition = remember {
        shrinkVertically(animationSpec = tween(500))
    }
    // The search text lives only while this composable stays in composition and is shared with the
    // search field.
    val searchText = remember{
        mutableStateOf("")
    }
    // The two transitions are combined with +, so expand and fade run at the same time. The
    // content stays composed until the exit animation has finished after shouldExpandTheCoinView
    // becomes false.
    AnimatedVisibility(
        visible = shouldExpandTheCoinView.value,
        enter = enterExpand + enterFade,
        exit = exitCollapse + exitFade
    ){
        // The card is half of getHeightOfScreen(), taken as a dp count. For example, a value of
        // 800 gives a 400dp tall list.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(0.dp,2.dp)
                .height(Dp(getHeightOfScreen() / 2f)),
            shape = RoundedCornerShape(12.dp),
            backgroundColor = GreyToggleColor,
        ){
            // The loading flag, the coin state, the shared search text and the pick callback are
            // handed on unchanged. Nothing here resets shouldExpandTheCoinView after a pick.
            CurrencyExpandableViewContent(searchText, loading, coins, onSymbolClicked, viewModel)
        }
    }
}

/**
 * Transfer variant of the collapsible coin list. The coins come from viewModel.savedCurrencies and
 * not from a parameter. After the caller's callback has run, the view collapses itself.
 */
@OptIn(ExperimentalAnimationApi::class, ExperimentalFoundationApi::class)
@Composable
fun CurrencyExpandableViewForTransfer(
    viewModel:QuickAccessViewModel,
    shouldExpandTheCoinView: MutableState<Boolean>,
    onSymbolClicked:(curr: Curr) -> Unit
){
    // The timings here are uneven. The fade in, fade out and collapse each take 1000ms, while the
    // expand takes 500ms, so the list reaches full height before it is fully opaque.
    val enterFade: EnterTransition = remember {
        fadeIn(animationSpec = TweenSpec(1000, easing = FastOutLinearInEasing), 0f)
    }
    val enterExpand: EnterTransition = remember {
        expandVertically(animationSpec = tween(500))
    }
    val exitFade: ExitTransition = remember {
        fadeOut(animationSpec = TweenSpec(1000, easing = LinearOutSlowInEasing), 0f)
    }
    val exitCollapse: ExitTransition = remember {
        shrinkVertically(animationSpec = tween(1000))
    }
    val searchText = remember{
        mutableStateOf("")
    }
    // savedCurrencies is read again each time the fetched coin list changes. In between, the list
    // changes only through writes to this state, which the search field makes.
    val currencies = remember(viewModel.transferableCoin.collectAsState().value) {
        mutableStateOf(viewModel.savedCurrencies)
    }

    AnimatedVisibility(
        visible = shouldExpandTheCoinView.value,
        enter = enterExpand + enterFade,
        exit = exitCollapse + exitFade
    ){
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(0.dp,2.dp)
                .height(Dp(getHeightOfScreen() / 2f)),
            shape = RoundedCornerShape(12.dp),
            backgroundColor = GreyToggleColor,
        ){
            // onSymbolClicked runs first and the expand flag is cleared after it. Clearing the
            // flag starts the exit animation, and the searchText state stays in composition.
            CurrencyExpandableContent(searchText, currencies, {
                onSymbolClicked(it)
                shouldExpandTheCoinView.value = false
            }, viewModel)
        }
    }
}

/**
 * Dropdown chain picker built the same way as SymbolTransfer. The anchor shows only the selected
 * chain's name, or an empty string when chainName is null. Item handling is delegated to
 * SymbolTransferChainItems with the selection state and expand state.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SymbolTransferChain(
    chains: List<Chain>,
    coinChainSelected: MutableState<Chain>,
    onChainClicked: () -> Unit
){
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .border(Dp(0.5f), GreyBorderColor, RoundedCornerShape(12.dp))
            .background(GreyToggleColor)
    ){
        // This open flag is local to this picker, so the coin menu and the chain menu can open and
        // close independently.
        val expanded = remember { mutableStateOf(false) }
        var expand by expanded
        Box(
            modifier = Modifier.fillMaxWidth()
        ) {
            ExposedDropdownMenuBox(
                expanded = expand,
                onExpandedChange = { expand = !expand },
                modifier = Modifier.fillMaxWidth(),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Text(
                        modifier = Modifier.padding(12.dp),
                        text = coinChainSelected.value.chainName?:"",
                        fontSize = 12.sp,
                        color = GreyTextColor
                    )
                }
                Icon(
                    painter = painterResource(id = R.drawable.ic_arrow_down),
                    contentDescription = "",
                    modifier = Modifier
                        .rotate(90F)
                        .align(Alignment.CenterEnd)
                        .padding(Dp(16f), 0.dp),
                    tint = Color.Unspecified
                )
                // The dismiss handler and the items receive the expanded state object itself, not
                // a copy of its value, so they can close the menu.
                ExposedDropdownMenu(
                    expanded = expand,
                    onDismissRequest = SymbolTransferChainDismiss(expanded),
                    content = { SymbolTransferChainItems(chains, coinChainSelected, expanded, onChainClicked)(this) }
                )
            }
        }
    }
}


/**
 * Shows the deposit address under a grey label and places a copy icon on the right. A null
 * depositAddresses object gives an empty address both in the text and on the clipboard.
 */
@Composable
fun DisplayDepositAddress(depositAddress: State<DepositAddressResponse>, context: Context) {
    Box(
        modifier = Modifier.fillMaxWidth().padding(5.dp)
    ) {
        Text(
            buildAnnotatedString {
                withStyle(style = SpanStyle(fontSize = 14.sp, color = GreyTextColor)){
                    // The leading newline puts an empty line above the label inside the same Text.
                    append("\nآدرس : ")
                }
                withStyle(style = SpanStyle(fontSize = 13.sp, color = Color.Black, fontWeight = FontWeight.Bold)) {
                    append(depositAddress.value.depositAddresses?.address ?: "")
                }
            },
            modifier = Modifier.fillMaxWidth(0.9f).align(Alignment.CenterStart),
        )
        // The clipboard manager is read from the composition local here because the click lambda
        // runs outside composition, where it cannot read it.
        val clipboardManager = LocalClipboardManager.current

        // The address is read from the state when the click happens, not when the row is composed.
        // A copy therefore picks up the latest response, and a short toast is shown after the
        // clipboard write.
        Icon(
            painter = painterResource(id = R.drawable.ic_copy),
            contentDescription = "copy",
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .clickable(
                    onClick = {
                        clipboardManager.setText(
                            AnnotatedString(depositAddress.value.depositAddresses?.address?:"")
                        )
                        Toast.makeText(context, "کپی شد!", Toast.LENGTH_SHORT).show()
                    }
                ),
            tint = Color.Unspecified
        )
    }
}
/**
 * Same layout and copy behaviour as DisplayDepositAddress, but the memo field of depositAddresses
 * is shown and copied instead of the address.
 */
@Composable
fun DisplayMemoAddress(depositAddress: State<DepositAddressResponse>, context: Context) {
    Box(
        modifier = Modifier.fillMaxWidth().padding(5.dp)
    ) {
        Text(
            buildAnnotatedString {
                withStyle(style = SpanStyle(fontSize = 14.sp, color = GreyTextColor)){
                    append("\nممو : ")
                }
                withStyle(style = SpanStyle(fontSize = 13.sp, color = Color.Black, fontWeight = FontWeight.Bold)) {
                    append(depositAddress.value.depositAddresses?.memo ?: "")
                }
            },
            modifier = Modifier.fillMaxWidth(0.9f).align(Alignment.CenterStart),
        )
        // Here too the clipboard manager is captured during composition so the click handler can
        // use it later.
        val clipboardManager = LocalClipboardManager.current
        Icon(
            painter = painterResource(id = R.drawable.ic_copy),
            contentDescription = "copy",
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .clickable(
                    onClick = {
                        clipboardManager.setText(
                            AnnotatedString(depositAddress.value.depositAddresses?.memo?:"")
                        )
                        Toast.makeText(context, "کپی شد!", Toast.LENGTH_SHORT).show()
                    }
                ),
            tint = Color.Unspecified
        )
    }
}

/**
 * Rounded input box for the transaction code. Every edit replaces the whole TextFieldValue in the
 * caller's state, so the text, cursor and selection all come from that single state.
 */
@Composable
fun TransferTransAction(
    transaction: MutableState<TextFieldValue>
) {
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .fillMaxWidth()
            .padding(0.dp,2.dp)
            .clip(RoundedCornerShape(12.dp))
            .border(Dp(0.5f), GreyBorderColor, RoundedCornerShape(12.dp))
            .background(GreyToggleColor)
    ){
        // The field receives the MutableState itself as value along with an onValueChange that
        // writes into it. The text keyboard's action button is set to Done.
        CustomBasicTextFieldWithPlaceHolder(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp)
                .align(Alignment.CenterStart),
            onValueChange = {transaction.value = it},
            value = transaction,
            placeholder = "کد تراکنش را در اینجا وارد کنید",
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done
            )
        )
    }
}
