/*
 * Builds a trade alert screen with two tabs: one creates a price alert on a coin, the other lists
 * saved alerts. TradeNotificationScreen collects the view model's alert list and progress flag,
 * asks the view model to load all notifications once on entry, and switches between the form and
 * the list by an integer tab state. DisplayAddingTradeNotification keeps its form state locally
 * and reads the coin from the previous back-stack entry. On submit it hands the symbol, a currency
 * code, an amount and a direction to the view model. DisplayNotificationItem renders one saved
 * alert row and falls back to defaults when the alert is null.
 */
package com.lorrodex.ui.tradeNotification

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.IconButton
import androidx.compose.material.LocalMinimumTouchTargetEnforcement
import androidx.compose.material.Text
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.painterResource
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.lorrodex.R
import com.lorrodex.model.response.coins.Pull
import com.lorrodex.model.response.tradeNotification.Alarms
import com.lorrodex.ui.composables.CheckBoxWithTextRippleFullRow
import com.lorrodex.ui.composables.CustomBasicTextFieldWithPlaceHolder
import com.lorrodex.ui.composables.CustomTabRow
import com.lorrodex.ui.composables.CustomToggleBottom
import com.lorrodex.ui.composables.DisplayCustomDialog
import com.lorrodex.ui.composables.DisplayProgressbar
import com.lorrodex.ui.composables.DynamicToolbarHeader
import com.lorrodex.ui.composables.UniversalSpacer
import com.lorrodex.ui.composables.UniversalWidthSpacer
import com.lorrodex.ui.theme.buttonGradient
import com.lorrodex.ui.theme.greyBorderColor
import com.lorrodex.ui.theme.greyTextColor
import com.lorrodex.ui.theme.greyToggleColor
import com.lorrodex.ui.theme.greyViewColor
import com.lorrodex.ui.theme.tradeBackGround
import com.lorrodex.util.TextFieldTransformation
import com.lorrodex.util.VisualTransformationState
import com.lorrodex.util.convertNumberToPersian
import com.lorrodex.util.defaultSymbol
import com.lorrodex.util.extractFirstPartOfTheSymbolName
import com.lorrodex.util.getImageLink
import com.lorrodex.util.getWidthOfScreenInDp
import com.lorrodex.util.handleDecimalForUpperTrade
import com.lorrodex.util.patternRegex
import com.lorrodex.util.toFormattedNumber
import com.lorrodex.viewModel.tradeNotification.TradeNotificationViewModel
import com.lorrodex.util.Screens

/**
 * Hosts the two-tab alert screen. The view model owns the loading and data state, while the
 * selected tab is held with remember, so it goes back to the first tab when this composable leaves
 * and re-enters composition.
 */
@Composable
fun TradeNotificationScreen(
    navController: NavHostController,
    tradeNotificationViewModel: TradeNotificationViewModel
) {
    // Tab index: 0 shows the creation form, and every other value shows the saved alert list.
    val tabState = remember {
        mutableIntStateOf(0)
    }
    val userNotifications = tradeNotificationViewModel.userNotifications.collectAsState()
    val showProgressBar = tradeNotificationViewModel.showProgressBar.collectAsState()
    // The progress bar is drawn outside the Column, so it appears whenever the view model's flag
    // is true, whichever tab is selected.
    if (showProgressBar.value) {
        DisplayProgressbar(showProgressBar = showProgressBar)
    }
    // Keyed on Unit, so the load runs once when this screen enters composition, not on
    // recomposition or on tab switches.
    LaunchedEffect(key1 = Unit ){
        tradeNotificationViewModel.getAllNotifications()
    }
    Column(
        modifier = Modifier.background(tradeBackGround).fillMaxSize()
    ) {
        // The toolbar's trailing lambda pops the back stack, returning to whichever screen opened
        // this one.
        DynamicToolbarHeader(id = R.drawable.ic_notification, title = "گوش به زنگ باش") {
            navController.popBackStack()
        }
        Card(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
                .wrapContentHeight(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(
                containerColor = Color.White
            )
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(12.dp)
            ) {
                UniversalSpacer()
                // The trailing callback is empty. The tab index is shared with CustomTabRow
                // through tabState, and the when below reads it.
                CustomTabRow(labels = listOf("ثبت هشدار", "هشدار های قبلی"), tabState) { }
                UniversalSpacer()
                when (tabState.intValue) {
                    0 -> {
                        DisplayAddingTradeNotification(
                            tradeNotificationViewModel = tradeNotificationViewModel,
                            navController = navController
                        )
                    }

                    else -> {
                        // Item content comes from NotificationsListContent, built from the
                        // collected alert list and the view model.
                        LazyColumn(
                            modifier = Modifier.fillMaxWidth(),
                            content = NotificationsListContent(userNotifications, tradeNotificationViewModel)
                        )
                    }
                }
            }
        }
    }

}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DisplayNotificationItem(alarms: Alarms?, isLastItem:Boolean,onDeleteClick: (Int) -> Unit, onSwitchStateClick: (Int) -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        UniversalSpacer()
        Box(
            modifier = Modifier.fillMaxWidth()
        ) {
            Row(
                modifier = Modifier
                    .wrapContentWidth()
                    .align(Alignment.CenterStart),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Icon width is a twelfth of the screen width: a 360 dp screen gives 30 dp, with 6
                // dp of padding on each side. A null curr falls back to "BTC", and a failed load
                // shows the bundled drawable.
                AsyncImage(
                    model = (alarms?.curr ?: "BTC").getImageLink(),
                    contentDescription = null,
                    modifier = Modifier
                        .width((getWidthOfScreenInDp() / 12).dp)
                        .padding(6.dp),
                    error = painterResource(id = R.drawable.ic_bitcon),
                    contentScale = ContentScale.FillWidth
                )
                UniversalWidthSpacer()
                // Only the exact value "down" picks the first label. Null or any other value shows
                // the second.
                Text(
                    text = if (alarms?.typeP == "down") "کمتر از" else "بیشتر از",
                    color = greyTextColor
                )
                UniversalWidthSpacer()
                // Forces left-to-right inside this block, so the formatted number's digits and
                // separators keep their order whatever the ambient layout direction is.
                CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                    // A null alert or price shows as 0.0. The value is formatted with the decimal
                    // count handleDecimalForUpperTrade picks for it, then converted to Persian
                    // digits.
                    val price = alarms?.price ?: 0.0
                    Text(
                        text = price.toFormattedNumber(handleDecimalForUpperTrade(price)).convertNumberToPersian(),
                        color = greyTextColor
                    )
                }
                UniversalWidthSpacer()
                // Only sym "IR" selects the first unit label. Anything else, including null,
                // selects the second.
                Text(
                    text = if (alarms?.sym == "IR") " تومان " else " تتر ",
                    color = greyTextColor
                )
            }
            Row(
                modifier = Modifier
                    .wrapContentWidth()
                    .align(Alignment.CenterEnd),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Turning off minimum touch target enforcement lets the two IconButtons keep their
                // content size instead of being padded out to the Material minimum, which keeps
                // the row compact.
                CompositionLocalProvider(LocalMinimumTouchTargetEnforcement provides false) {
                    // SwitchStateClickAction and DeleteClickAction build the click actions from
                    // the row callbacks and the alert.
                    IconButton(
                        onClick = SwitchStateClickAction(onSwitchStateClick, alarms)
                    ) {
                        NotifIcon(alarms)
                    }
                    UniversalWidthSpacer()
                    IconButton(
                        onClick = DeleteClickAction(onDeleteClick, alarms),
                        content = deleteIcon
                    )
                }
            }
        }
        UniversalSpacer()
        // Draws a thin 0.5 dp divider under every row except the last.
        if (isLastItem.not()) {
            UniversalSpacer(color = greyViewColor, height = 0.5.dp)

        }
    }
}

/**
 * Creation form for a price alert. Two checkboxes choose the direction and are kept mutually
 * exclusive, and each has its own amount field; focusing a field selects its checkbox. On submit,
 * the text of the field whose checkbox is selected is sent, along with the coin symbol, a currency
 * code from the toggle, and "up" or "down".
 */
@Composable
fun DisplayAddingTradeNotification(
    tradeNotificationViewModel: TradeNotificationViewModel,
    navController: NavHostController
) {
    // A non-null status on the trade state means a submit result is ready, which triggers the
    // dialog below.
    val state = tradeNotificationViewModel.tradeNotification.collectAsState()
    // Starts true and is set true again on every submit, so a dialog closed through this state can
    // reappear for the next response.
    val responseDialogState = remember { mutableStateOf(true) }
    if (state.value.status != null) {
        val message = state.value.message
        DisplayCustomDialog(
            message = message ?: "",
            closeDialog = responseDialogState
        ) {
            // Runs from the dialog's callback so the view model can reset the trade state. While
            // status stays non-null, the dialog branch stays active.
            tradeNotificationViewModel.refreshTradeState()
        }
    }
    // Read only once, when first remembered. It takes the coin passed under "currencyNotification"
    // by the previous screen, or defaultSymbol if there is no previous entry or no value under
    // that key. Later changes to that handle are not picked up.
    val coin = remember {
        val coin =
            navController.previousBackStackEntry?.savedStateHandle?.get<Pull>("currencyNotification")
                ?: defaultSymbol
        mutableStateOf(coin)
    }
    // The order of this array matters: the first item is the default selection, and
    // `currencyOptions.first()` is compared elsewhere to pick toman, sellIrt and "IR".
    val currencyOptions = arrayOf("تومان", "تتر")
    // Defaults to the first currency option.
    val selectedToggleItem = remember {
        mutableStateOf( currencyOptions.first())
    }
    // The direction flags start with up selected and down not. Every click flips both and focus
    // sets them as a pair, so exactly one is true at any time, and checkBoxUpItem alone decides
    // the submitted direction.
    val checkBoxDownItem = remember {
        mutableStateOf(false)
    }
    val checkBoxUpItem = remember {
        mutableStateOf( true)
    }
    val amountUp = remember {
        mutableStateOf( TextFieldValue(text = ""))
    }
    val amountDown = remember {
        mutableStateOf( TextFieldValue(text = ""))
    }

    // Remembered so the same Regex instance is reused across recompositions.
    val regex = remember { patternRegex }

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CustomToggleBottom(
            arrayS = currencyOptions,
            selectedItem = selectedToggleItem,
            onItemSelected = { item -> selectedToggleItem.value = item }
        )
        UniversalSpacer()
        CheckBoxWithTextRippleFullRow(
            Modifier.padding(horizontal = 4.dp).fillMaxWidth().align(Alignment.Start),
            "قیمت  بالاتر از قیمت مد نظر:",
            checkBoxUpItem.value
        ) {
            // Flipping both flags keeps them opposite: from up true and down false, a click on
            // either row gives up false and down true.
            checkBoxDownItem.value = checkBoxDownItem.value.not()
            checkBoxUpItem.value = checkBoxUpItem.value.not()
        }
        UniversalSpacer()
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .border(0.5.dp, greyBorderColor, RoundedCornerShape(12.dp))
                .background(greyToggleColor)
        ) {
            // An edit is kept only if the whole new text matches the regex; a non-matching
            // keystroke is discarded and the field keeps its previous value. The visual
            // transformation only changes what is drawn, so the stored text, which is also what
            // gets submitted, stays unformatted.
            CustomBasicTextFieldWithPlaceHolder(
                Modifier
                    .padding(12.dp)
                    .fillMaxWidth()
                    .onFocusChanged {
                        // Focusing the upper field selects the up direction, so typing into it
                        // also picks which amount will be submitted.
                        if (it.isFocused) {
                            checkBoxDownItem.value = false
                            checkBoxUpItem.value = true
                        }
                    },
                value =  amountUp,
                onValueChange = { price ->
                    if (regex.matches(price.text))
                        amountUp.value = price
                },
                placeholder = "  قیمت مدنظر را وارد کنید"  ,
                visualTransformation = TextFieldTransformation(VisualTransformationState.Price )
            )
        }
        UniversalSpacer(height = 24.dp)
        CheckBoxWithTextRippleFullRow(
            Modifier.padding(horizontal = 4.dp).fillMaxWidth().align(Alignment.Start),
            "قیمت کمتر از قیمت مد نظر:",
            checkBoxDownItem.value
        ) {
            checkBoxDownItem.value = checkBoxDownItem.value.not()
            checkBoxUpItem.value = checkBoxUpItem.value.not()
        }
        UniversalSpacer()
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .border(0.5.dp, greyBorderColor, RoundedCornerShape(12.dp))
                .background(greyToggleColor)
        ) {
            CustomBasicTextFieldWithPlaceHolder(
                Modifier
                    .padding(12.dp)
                    .fillMaxWidth()
                    .onFocusChanged {
                        // Mirror of the upper field: focusing here selects down.
                        if (it.isFocused) {
                            checkBoxDownItem.value = true
                            checkBoxUpItem.value = false
                        }
                    },
                value =  amountDown,
                onValueChange = { price ->
                    if (regex.matches(price.text))
                        amountDown.value = price
                },
                placeholder = "  قیمت مدنظر را وارد کنید"  ,
                visualTransformation = TextFieldTransformation(VisualTransformationState.Price )
            )
        }
        UniversalSpacer(height = 20.dp)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon uses the part of the symbol returned by extractFirstPartOfTheSymbolName,
            // falling back to "BTC" when symbol is null. Its width is a thirteenth of the screen
            // width.
            AsyncImage(
                model = (coin.value.symbol?.extractFirstPartOfTheSymbolName() ?: "BTC").getImageLink(),
                contentDescription = null,
                modifier = Modifier.width((getWidthOfScreenInDp() / 13).dp),
                error = painterResource(id = R.drawable.ic_bitcon),
                contentScale = ContentScale.FillWidth
            )
            UniversalWidthSpacer()
            Text(
                buildAnnotatedString {
                    withStyle(SpanStyle(greyTextColor, fontSize = 12.sp, fontWeight = FontWeight.Bold)) {
                        append("قیمت فعلی : ")
                    }
                    withStyle(SpanStyle(greyTextColor, fontSize = 12.sp, fontWeight = FontWeight.Bold)) {
                        // With the first currency option selected, the coin's sellIrt is shown,
                        // and a null sellIrt becomes "0". Otherwise the coin's buy value is shown
                        // as text.
                        val value = (if ( selectedToggleItem.value== currencyOptions.first() ) coin.value.sellIrt?.toString() else coin.value.buy.toString()) ?: "0"
                        val formattedValue = value.toFormattedNumber(handleDecimalForUpperTrade(value))
                        append(formattedValue.convertNumberToPersian())
                    }
                }
            )
            // The unit label uses the same toggle comparison as the price above, so the two always
            // agree.
            Text(
                text = if (  selectedToggleItem.value == currencyOptions.first() ) " تومان " else " تتر ",
                color = greyTextColor
            )
        }
        UniversalSpacer(height = 20.dp)
        // Submit button, drawn as a box with a gradient background.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(buttonGradient, RoundedCornerShape(12.dp))
                .clickable(
                    interactionSource = remember {
                        // With indication set to null, taps show no ripple.
                        MutableInteractionSource()
                    },
                    indication = null,
                ) {
                    // Users who are not logged in go to sign-up instead, and nothing typed is
                    // sent.
                    if (tradeNotificationViewModel.isUserLoggedIn()) {
                        // send data to server
                        responseDialogState.value = true
                        // The symbol falls back to an empty string when the coin has none. The
                        // first currency option maps to "IR" and the second to "USDT". The amount
                        // is the raw field text, which is empty if the selected field was never
                        // filled.
                        tradeNotificationViewModel.submitTradeNotification(
                            coin.value.symbol?.extractFirstPartOfTheSymbolName() ?: "",
                            if (selectedToggleItem.value == currencyOptions.first()) "IR" else "USDT",
                            if (checkBoxUpItem.value) amountUp.value.text else amountDown.value.text,
                            if (checkBoxUpItem.value) "up" else "down"
                        )
                    } else {
                        // navigate to the sign up screen
                        navController.navigate(Screens.SignUp.route)
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "ثبت هشدار",
                modifier = Modifier.padding(12.dp),
                color = Color.White ,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
