/*
 * Renders a deposit form where the user types a toman amount, picks one of their bank cards and
 * submits a payment. The view model is asked to load the user's cards once. Its progress flag and
 * card list are collected as state. All form state (amount, spelled-out words, chosen card, list
 * expansion, error message) is held locally in remembered state. On submit, the amount and chosen
 * card go through validateInputMoneyWithdraw first. submitThePayment runs only if that returns an
 * empty string, and its result decides whether a URL is opened and whether onSuccessfulSubmit
 * fires.
 */
package com.lorrodex.ui.moneyTrasnfer

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.lorrodex.R
import com.lorrodex.ui.composables.CustomBasicTextFieldWithPlaceHolder
import com.lorrodex.ui.composables.DisplayProgressbar
import com.lorrodex.ui.composables.UniversalSpacer
import com.lorrodex.ui.composables.ExpandableTransferCards
import com.lorrodex.ui.composables.MoneyWarning
import com.lorrodex.ui.theme.greenPrimary
import com.lorrodex.ui.theme.greyBorderColor
import com.lorrodex.ui.theme.greyDarkerTextColor
import com.lorrodex.ui.theme.greyTextColor
import com.lorrodex.ui.theme.greyToggleColor
import com.lorrodex.ui.theme.redPrimary
import com.lorrodex.ui.theme.whitePrimary
import com.lorrodex.util.EXPAND_ANIMATION_DURATION
import com.lorrodex.util.EnglishNumberToWords
import com.lorrodex.util.Screens
import com.lorrodex.util.TextFieldTransformation
import com.lorrodex.util.VisualTransformationState
import com.lorrodex.util.convertNumberToPersian
import com.lorrodex.util.formatToBankCard
import com.lorrodex.util.patternTomanRegex
import com.lorrodex.util.showErrorToast
import com.lorrodex.viewModel.quickAccess.QuickAccessViewModel

/**
 * Both callbacks are optional and invoked with ?.invoke, so a null callback just makes the close
 * icon, the add-card row and a successful submit skip that step.
 */
@Composable
fun MoneyTransferScreen(viewModel: QuickAccessViewModel, navController: NavController, onSuccessfulSubmit: (() -> Unit)? = null, onCloseClicked: (() -> Unit)? = null) {
    // Keyed on viewModel, so the card fetch runs when the screen enters composition and again only
    // if a different view model instance is passed in.
    LaunchedEffect(viewModel) {
        viewModel.getUserBankCard()
    }
    // Kept as a TextFieldValue so cursor and selection survive recomposition; it only changes when
    // the typed text passes the regex check below.
    val amount = remember { mutableStateOf(TextFieldValue("")) }
    val convertorInput = remember { mutableStateOf("") }
    // Starts as a prompt string and is replaced by a formatted card number when a list item is
    // tapped, so until a card is picked this prompt itself is what reaches
    // validateInputMoneyWithdraw.
    val selectedCartItem = remember { mutableStateOf("کارت مورد نظر را انتخاب کنید") }
    // Drives both the card list's expanded flag and the arrow's rotation target, so one tap
    // changes both.
    var shouldExpand by remember { mutableStateOf(false) }
    // An empty string here renders an empty error Text, which is how "no error" is shown.
    val errorTxt = remember { mutableStateOf("") }

    val handler = LocalUriHandler.current
    val showProgressBar = viewModel.showProgressBar.collectAsState()
    // The progress bar is composed only while the flag is true, and it receives the State object
    // rather than the plain Boolean.
    if (showProgressBar.value) {
        DisplayProgressbar(showProgressBar)
    }
    val userCard = viewModel.userCards.collectAsState()
    // Remembering the regex keeps one instance across recompositions for the per-keystroke match
    // in onValueChange.
    val regex = remember { patternTomanRegex }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(color = greyToggleColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        androidx.compose.material.Card(modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(all = 12.dp), shape = RoundedCornerShape(12.dp), backgroundColor = whitePrimary) {
            Column(modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 12.dp, vertical = 6.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Box(modifier = Modifier.fillMaxWidth().padding(all = 6.dp), contentAlignment = Alignment.TopStart) {
                    Text(modifier = Modifier.align(Alignment.Center), text = "واریز تومانی", color = greyDarkerTextColor, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    // The close icon has an empty content description and Unspecified tint, so the
                    // drawable's own colours are used.
                    Icon(painter = painterResource(id = R.drawable.ic_close), contentDescription = "", modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .clickable { onCloseClicked?.invoke() }, tint = Color.Unspecified)
                }
                UniversalSpacer(height = 20.dp)
                Text(" مبلغ (تومان) :", color = greyDarkerTextColor)
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 0.dp, vertical = 8.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .border(0.5.dp, greyBorderColor, shape = RoundedCornerShape(12.dp))
                    .background(color = greyToggleColor), contentAlignment = Alignment.TopStart) {
                    // The Price visual transformation only changes how the digits are drawn;
                    // amount.value.text stays the raw input, and that raw text is what validation
                    // and submit receive.
                    CustomBasicTextFieldWithPlaceHolder(
                        modifier = Modifier
                            .fillMaxWidth(0.8f)
                            .padding(horizontal = 8.dp, vertical = 12.dp)
                            .align(Alignment.CenterStart),
                        value = amount,
                        onValueChange = {
                            if (it.text.matches(regex)) {
                                // A keystroke whose text fails the regex is dropped entirely, so
                                // the field keeps its previous value. An accepted value is stored
                                // before the spelling step, so a 13-character entry still shows in
                                // the field while the words below are cleared; for example, "1500"
                                // yields convert(1500L).
                                amount.value = it
                                // Spell the amount out only while it still fits a Long
                                if (it.text.length < 13 && it.text.isNotEmpty()) {
                                    // An empty or longer amount clears the spelled-out text.
                                    convertorInput.value = EnglishNumberToWords.convert(it.text.toLong())
                                } else convertorInput.value = ""
                            }
                        },
                        placeholder = "مبلغ مورد نظر را وارد کنید",
                        visualTransformation = TextFieldTransformation(VisualTransformationState.Price))
                    // The amount field takes 0.8 of the width, leaving the end of the box for this
                    // unit label.
                    Text(text = "  تومان    ", modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(all = 8.dp), color = greyTextColor, fontSize = 10.sp, maxLines = 1)
                }
                // Shows whatever the converter produced; when convertorInput is empty this line is
                // blank.
                Text(text = convertorInput.value, modifier = Modifier
                    .fillMaxWidth()
                    .padding(all = 4.dp), color = greyTextColor, fontSize = 10.sp)
                Text(" شماره کارت های احراز شده:", color = greyDarkerTextColor)
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 0.dp, vertical = 8.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .border(0.5.dp, greyBorderColor, shape = RoundedCornerShape(12.dp))
                    .background(color = greyToggleColor)
                    .clickable {
                        // Tapping anywhere on the box toggles the list; picking an item also
                        // collapses it.
                        shouldExpand = !shouldExpand
                    }, contentAlignment = Alignment.TopStart) {
                    // The transition state is created once, with target set to the opposite of the
                    // initial shouldExpand; later toggles do not change this remembered object.
                    val transitionState = remember {
                        MutableTransitionState(shouldExpand).apply {
                            targetState = !shouldExpand
                        }
                    }
                    val transition = updateTransition(transitionState, label = "transition")
                    // The rotation target is read from shouldExpand directly (180 when expanded, 0
                    // otherwise), not from the state argument the transition passes in.
                    val arrowRotationDegree by transition.animateFloat({
                        tween(durationMillis = EXPAND_ANIMATION_DURATION)
                    }, label = "rotationDegreeTransition") {
                        if (shouldExpand) 180f else 0f
                    }
                    // Forces left-to-right direction for the card text so a formatted card number
                    // keeps its digit groups in order whatever the surrounding layout direction
                    // is; only the displayed copy is converted to Persian digits.
                    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                        Text(text = selectedCartItem.value.convertNumberToPersian(), modifier = Modifier
                            .padding(all = 10.dp)
                            .align(Alignment.CenterStart), color = greyTextColor)
                    }
                    Icon(painter = painterResource(id = R.drawable.ic_arrow_down), contentDescription = "", modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(horizontal = 16.dp, vertical = 0.dp)
                        .rotate(arrowRotationDegree), tint = Color.Unspecified)
                }
                // A null card list from the view model is treated as empty, so
                // ExpandableTransferCards always receives a list.
                val carts = (userCard.value.carts) ?: listOf()
                // On selection the list collapses and the chosen item is stored in its
                // formatToBankCard form, which is what later gets validated.
                ExpandableTransferCards(
                    expanded = shouldExpand,
                    isTransfer = false,
                    list =carts,
                    onItemClicked = {
                        shouldExpand = false
                        selectedCartItem.value = it.formatToBankCard()
                    },
                    isWithdraw = false,
                    context = viewModel.appContext
                )
                // The close callback runs before navigating to the add-card screen, so a hosting
                // sheet or dialog gets dismissed and then the new route is pushed.
                Row(modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 4.dp, vertical = 0.dp)
                    .clickable { onCloseClicked?.invoke()
                        navController.navigate(Screens.AddCard.route)
                    }, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    Icon(painter = painterResource(id = R.drawable.ic_add_with_border), contentDescription = "add", tint = Color.Unspecified)
                    Text("افزودن کارت جدید", modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp), color = redPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                }
                // Filled only by a failed validation on the submit button, and cleared again on
                // the next successful validation.
                Text(text = errorTxt.value, modifier = Modifier.padding(all = 6.dp), color = redPrimary, fontSize = 12.sp)
                UniversalSpacer()
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 12.dp, end = 12.dp, top = 0.dp, bottom = 24.dp)
                    .background(color = greenPrimary, shape = RoundedCornerShape(8.dp))
                    .clickable {
                        // Validation gets the raw amount text and the selected-card string. A
                        // non-empty return is the message to show, and it blocks the submit.
                        val errorText =
                            viewModel.validateInputMoneyWithdraw(amount.value.text, selectedCartItem.value)
                        if (errorText.isEmpty()) {
                            // Any earlier error is cleared before the request starts, so a stale
                            // message does not stay visible during submission.
                            errorTxt.value = ""
                            // Three outcomes of the result's url. An empty string shows an error
                            // toast and returns without calling onSuccessfulSubmit. A non-empty
                            // url is opened through the URI handler, and then success is reported.
                            // A null url skips opening but still reports success.
                            viewModel.submitThePayment(amountInput = amount.value.text, onSubmitComplete = {
                                if (it.url?.isEmpty() == true) {
                                    showErrorToast(viewModel.appContext,"مشکلی پیش آمده!!!")
                                    return@submitThePayment
                                }
                                if (!it.url.isNullOrEmpty()) {
                                    handler.openUri(it.url ?: "")
                                }
                                onSuccessfulSubmit?.invoke()
                            })
                        } else {
                            // The message is shown and no payment request is made.
                            errorTxt.value = errorText
                        }
                    }, contentAlignment = Alignment.Center) {
                    Text(text = "ثبت واریز", modifier = Modifier.padding(all = 6.dp), color = whitePrimary)
                }
            }
        }
        // The warning is placed below the card, inside the outer grey column, so it sits outside
        // the white form area.
        MoneyWarning()
    }
}
