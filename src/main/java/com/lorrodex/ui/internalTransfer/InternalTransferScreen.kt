/*
 * A form for sending an amount of a chosen coin to another user, built on QuickAccessViewModel.
 * The form fields, the chosen coin, the coin list's open flag, the error text and the dialog flag
 * are remembered locally. They are handed to small handler objects, each of which receives the
 * state it works on. Progress, balance and the transfer result are collected from the view model
 * as state, so each new emission recomposes the screen. A non-null result status shows the result
 * dialog, and its confirm button calls onSuccessfulSubmit.
 */
package com.lorrodex.ui.internalTransfer

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.lorrodex.R
import com.lorrodex.model.response.transferSymbol.Curr
import com.lorrodex.ui.composables.CurrencyExpandableViewForTransfer
import com.lorrodex.ui.composables.CurrencyStaticView
import com.lorrodex.ui.composables.CustomBasicTextFieldWithPlaceHolder
import com.lorrodex.ui.composables.DisplayCustomDialog
import com.lorrodex.ui.composables.DisplayProgressbar
import com.lorrodex.ui.composables.UniversalSpacer
import com.lorrodex.ui.theme.greenPrimary
import com.lorrodex.ui.theme.greyBorderColor
import com.lorrodex.ui.theme.greyDarkerTextColor
import com.lorrodex.ui.theme.greyToggleColor
import com.lorrodex.ui.theme.redPrimary
import com.lorrodex.ui.theme.whitePrimary
import com.lorrodex.util.convertNumberToPersian
import com.lorrodex.util.defaultCurr
import com.lorrodex.util.patternRegex
import com.lorrodex.viewModel.quickAccess.QuickAccessViewModel

/**
 * Sends an amount of one coin (or toman) to another user, named by phone number. The coin list
 * includes toman first; picking a coin loads its balance.
 */
@Composable
fun InternalTransferScreen(
    navController: NavController,
    viewModel: QuickAccessViewModel,
    onSuccessfulSubmit: (() -> Unit)? = null,
    onCloseClicked: (() -> Unit)? = null
) {
    // Until the user picks a coin, defaultCurr is the selection that is shown and handed to the
    // submit action.
    val coinItemSelected: MutableState<Curr> = remember { mutableStateOf(defaultCurr) }
    // This flag is shared by ToggleCoinListAction, the expandable list and CoinSelectedHandler,
    // and all three receive it.
    val expandViewIsClicked = remember { mutableStateOf(false) }
    // TextFieldValue holds the cursor and selection as well as the text; all three form fields
    // start empty.
    val amount = remember { mutableStateOf(TextFieldValue("")) }
    val transferTo = remember { mutableStateOf(TextFieldValue("")) }
    val description = remember { mutableStateOf(TextFieldValue("")) }
    // An empty value means there is no error, but the red text row is still laid out with its
    // padding.
    val errorTxt = remember { mutableStateOf("") }
    // Starts true so the dialog shows as soon as a transfer result arrives; each submit sets it again.
    val showDialog = remember { mutableStateOf(true) }

    // Clears a previous transfer result, so its dialog does not show again on entry.
    LaunchedEffect(Unit) {
        // Keyed on Unit, this runs once each time the screen enters composition, not on every
        // recomposition.
        viewModel.refreshCoins()
    }

    val showProgressBar = viewModel.showProgressBar.collectAsState()
    if (showProgressBar.value) {
        DisplayProgressbar(showProgressBar)
    }
    val userBalance = viewModel.userBalance.collectAsState()
    val internalHistoryResponse = viewModel.internalHistoryResponse.collectAsState()
    // Any non-null status opens the dialog, whatever its value; a null message shows as empty
    // text.
    if (internalHistoryResponse.value.status != null) {
        // showDialog is also handed to SubmitTransferAction. Closing the dialog sets it to false,
        // and the confirm button then calls onSuccessfulSubmit if one was given.
        DisplayCustomDialog(internalHistoryResponse.value.message ?: "", showDialog) {
            onSuccessfulSubmit?.invoke()
        }
    }

    // verticalScroll lets the whole form scroll when it is taller than the space left, for example
    // while the keyboard is open.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .verticalScroll(rememberScrollState())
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
                        text = "انتقال داخلی",
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        color = greyDarkerTextColor,
                        modifier = Modifier.align(Alignment.Center)
                    )
                    // The close icon sits at the end of the same Box as the centred title;
                    // onCloseClicked may be null and is passed to CloseClickHandler as it is.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_close),
                        contentDescription = "",
                        modifier = Modifier.align(Alignment.CenterEnd)
                            .clickable(onClick = CloseClickHandler(onCloseClicked)),
                        tint = Color.Unspecified
                    )
                }

                UniversalSpacer(height = 20.dp)

                Text(text = "انتخاب ارز: ",
                    modifier = Modifier.padding(horizontal = 4.dp, vertical = 2.dp),
                    color = greyDarkerTextColor)
                // CurrencyStaticView shows coinItemSelected; its tap action receives the open
                // flag, the selected coin and the view model.
                CurrencyStaticView(coinItemSelected, ToggleCoinListAction(expandViewIsClicked, coinItemSelected, viewModel))
                // The expandable list shares the open flag with the static view;
                // CoinSelectedHandler receives the selected coin, the open flag and the view
                // model.
                CurrencyExpandableViewForTransfer(viewModel, expandViewIsClicked,
                    CoinSelectedHandler(coinItemSelected, expandViewIsClicked, viewModel))

                // The balance of the picked coin, once it has loaded.
                if (userBalance.value.userbalance != null) {
                    // The balance string is shown in Persian digits; a null balance inside a
                    // loaded userbalance shows as 0.
                    Text(text = "موجودی: " + convertNumberToPersian(userBalance.value.userbalance?.balance ?: "0"),
                        modifier = Modifier.padding(horizontal = 4.dp, vertical = 6.dp),
                        color = greyDarkerTextColor, fontSize = 13.sp)
                }

                UniversalSpacer(height = 12.dp)
                // Amount edits go to AmountFilterHandler, which is built with patternRegex and the
                // amount state. The Decimal keyboard type is only a hint to the input method and
                // does not restrict what is typed.
                InternalTransferField("مقدار:", amount, AmountFilterHandler(patternRegex, amount),
                    "مقدار مورد نظر را وارد کنید", KeyboardType.Decimal)
                // The recipient is named by the phone number typed here; the Phone keyboard
                // likewise only suggests digits.
                InternalTransferField("شماره تلفن گیرنده:", transferTo, TransferToChangeHandler(transferTo),
                    "شماره تلفن گیرنده را وارد کنید", KeyboardType.Phone)
                InternalTransferField("توضیحات:", description, DescriptionChangeHandler(description),
                    "توضیحات (اختیاری)", KeyboardType.Text)

                // errorTxt is handed only to SubmitTransferAction in this screen.
                Text(text = errorTxt.value,
                    modifier = Modifier.padding(8.dp),
                    color = redPrimary,
                    fontSize = 12.sp)

                // The submit control is a clickable Box. SubmitTransferAction receives every form
                // field, the selected coin, errorTxt and showDialog.
                Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 12.dp)
                    .background(greenPrimary, RoundedCornerShape(8.dp))
                    .clickable(onClick = SubmitTransferAction(viewModel, amount, transferTo, coinItemSelected, errorTxt, description, showDialog)),
                    contentAlignment = Alignment.Center
                ) {
                    Text(text = "ثبت انتقال", modifier = Modifier.padding(8.dp), color = whitePrimary)
                }
            }
        }
    }
}

/** A label over a bordered text field, as on the other transfer screens. */
@Composable
private fun InternalTransferField(
    label: String,
    state: MutableState<TextFieldValue>,
    onValueChange: (TextFieldValue) -> Unit,
    placeholder: String,
    keyboardType: KeyboardType
) {
    // The label and field are emitted with no wrapping layout, so they stack in the caller's
    // Column.
    Text(text = label, modifier = Modifier.padding(horizontal = 4.dp, vertical = 2.dp), color = greyDarkerTextColor)
    // Clip comes before background, so the grey fill gets the same 12 dp rounded corners as the
    // border.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 8.dp)
            .clip(RoundedCornerShape(12.dp))
            .border(0.5.dp, greyBorderColor, RoundedCornerShape(12.dp))
            .background(greyToggleColor)
    ) {
        // The field receives both the state itself and the caller's onValueChange handler.
        CustomBasicTextFieldWithPlaceHolder(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 12.dp).align(Alignment.CenterStart),
            value = state,
            onValueChange = onValueChange,
            placeholder = placeholder,
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType)
        )
    }
}
