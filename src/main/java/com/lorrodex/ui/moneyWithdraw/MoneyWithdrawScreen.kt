/*
 * Renders the toman withdrawal form: it asks the view model to load the user's bank cards, shows
 * the loaded balance as the maximum amount, and collects an amount, an optional two-factor code
 * and a destination card. Input sits in remembered MutableState holders that are handed as holders
 * to AmountInputHandler and WithdrawSubmitAction, so those helpers read and write the state this
 * screen draws. View model flows drive the rest: showProgressBar toggles a progress overlay,
 * userCards fills the balance line and card list, and moneyWithdraw carries the request result
 * into a dialog.
 */
package com.lorrodex.ui.moneyWithdraw

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import com.lorrodex.R
import com.lorrodex.ui.composables.CustomBasicTextFieldWithPlaceHolder
import com.lorrodex.ui.composables.DisplayCustomDialog
import com.lorrodex.ui.composables.DisplayProgressbar
import com.lorrodex.ui.composables.ExpandableTransferCards
import com.lorrodex.ui.composables.MoneyWarningV2
import com.lorrodex.ui.composables.UniversalSpacer
import com.lorrodex.ui.theme.greenPrimary
import com.lorrodex.ui.theme.greyBorderColor
import com.lorrodex.ui.theme.greyDarkerTextColor
import com.lorrodex.ui.theme.greyTextColor
import com.lorrodex.ui.theme.greyToggleColor
import com.lorrodex.ui.theme.redPrimary
import com.lorrodex.ui.theme.whitePrimary
import com.lorrodex.util.TextFieldTransformation
import com.lorrodex.util.VisualTransformationState
import com.lorrodex.util.patternTomanRegex
import com.lorrodex.util.toFormattedNumber
import com.lorrodex.viewModel.quickAccess.QuickAccessViewModel

@Composable
fun MoneyWithdrawScreen(
    viewModel: QuickAccessViewModel,
    navController: NavController,
    onSuccessfulSubmit: (() -> Unit)? = null,
    onCloseClicked: (() -> Unit)? = null
) {
        // Keyed on viewModel, so the cards are requested once when the screen enters composition
        // and again only if a different view model instance is passed; recompositions caused by
        // typing do not refetch.
        LaunchedEffect(viewModel) {
            viewModel.getUserBankCard()
        }

    // -------------------------------------------------------- state for the text fields, dialog and card dropdown
    val amount = remember { mutableStateOf(TextFieldValue("")) }
    // Remembered outside the conditional security field, so it exists and is passed to the submit
    // action even when that field is not shown.
    val securityStep = remember { mutableStateOf(TextFieldValue("")) }
    // This starts as the dropdown prompt label. Until a card is picked from the list, this same
    // string is passed to WithdrawSubmitAction as the card.
    val selectedCartItem = remember { mutableStateOf("کارت مورد نظر را انتخاب کنید") }
    // Drawn in red above the submit button; in this screen only the submit action is handed this
    // holder, so any text here comes from it.
    val errorText: MutableState<String> = remember { mutableStateOf("") }
    // Shared by the card box's click toggle, the arrow rotation and ExpandableTransferCards;
    // picking a card sets it back to false.
    var shouldExpand by remember { mutableStateOf(false) }
    // This starts true, so the result dialog appears as soon as the withdraw state first gets a
    // non-null status; each submit sets it again.
    val showDialog = remember { mutableStateOf(true) }
    val showProgressBar = viewModel.showProgressBar.collectAsState()
    // Passed to the amount input helper and drawn in the small grey line under the amount field;
    // it starts empty, so that line shows nothing before typing.
    val convertorInput = remember { mutableStateOf("") }

    // The State object itself is passed, so DisplayProgressbar works from the same flag this check
    // reads; while the flag is false the overlay is not composed at all.
    if (showProgressBar.value) DisplayProgressbar(showProgressBar)

    // -------------------------------------------------------- regex for the toman amount input
    val regex = remember { patternTomanRegex }

    // -------------------------------------------------------- result of the money withdraw request
    val moneyWithdrawState = viewModel.moneyWithdraw.collectAsState()

    // The dialog is shown only once a request has produced a status. A null message is shown as
    // empty text, and confirming runs onSuccessfulSubmit only for status 200.
    if (moneyWithdrawState.value.status != null) {
        // A status with no message still opens the dialog, e.g. status 400 with a null message
        // shows an empty text.
        val text = moneyWithdrawState.value.message ?: ""
        // The onClick lambda reads moneyWithdrawState when tapped, not when composed, so it sees
        // the latest status; with a null onSuccessfulSubmit even status 200 runs nothing here.
        DisplayCustomDialog(text, showDialog, onClick = { if (moneyWithdrawState.value.status == 200) onSuccessfulSubmit?.invoke() })
    }

    // -------------------------------------------------------- user card information
    val userCards = viewModel.userCards.collectAsState()

    // The outer column paints the grey page background; the white card holds the form and
    // MoneyWarningV2 sits under it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(greyToggleColor)
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(12.dp),
            shape = RoundedCornerShape(12.dp),
            backgroundColor = whitePrimary
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = 12.dp, vertical = 6.dp)
            ) {
                // Title and close icon share one Box with different alignments, so they overlap in
                // place instead of pushing each other sideways.
                Box(modifier = Modifier.fillMaxWidth() .padding(6.dp)) {
                    Text(
                        modifier = Modifier.align(Alignment.Center),
                        text = "برداشت تومانی",
                        color = greyDarkerTextColor,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // Tint Unspecified keeps the drawable's own colours; with a null
                    // onCloseClicked the tap does nothing.
                    Icon(
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .clickable { onCloseClicked?.invoke() },
                        tint = Color.Unspecified,
                        painter = painterResource(id = R.drawable.ic_close),
                        contentDescription = ""
                    )
                }
                UniversalSpacer(height = 20.dp)
                // Three spans with identical styling build label, amount and unit into one Text.
                val text = buildAnnotatedString {
                    withStyle(
                        style = SpanStyle(
                            color = greyDarkerTextColor,
                            fontWeight = FontWeight.Bold,
                            fontSize = 14.sp
                        )
                    ) {
                        append("حداکثر مبلغ قابل برداشت : ")
                    }

                    withStyle(
                        style = SpanStyle(
                            color = greyDarkerTextColor,
                            fontWeight = FontWeight.Bold,
                            fontSize = 14.sp
                        )
                    ) {
                        // Read from userCards, so the figure updates once getUserBankCard
                        // delivers; before that, or while balance stays null, 0 is formatted and
                        // shown.
                        append((userCards.value.balance ?: 0).toFormattedNumber())
                    }

                    withStyle(
                        style = SpanStyle(
                            color = greyDarkerTextColor,
                            fontWeight = FontWeight.Bold,
                            fontSize = 14.sp
                        )
                    ) {
                        append(" تومان ")
                    }
                }
                Text(
                    text = text,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(4.dp)
                )

                Text(text = " مبلغ (تومان) :", color = greyDarkerTextColor)

                Box(
                    Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = 0.dp, vertical = 8.dp
                        )
                        .clip(RoundedCornerShape(12.dp))
                        .border(
                            width = 0.5.dp,
                            color = greyBorderColor,
                            shape = RoundedCornerShape(12.dp)
                        )
                        .background(greyToggleColor)
                ) {
                    // Built again on each recomposition and handed to the field as its visual
                    // transformation in the Price state; the amount holder is what the submit
                    // action receives.
                    val transformation = TextFieldTransformation(VisualTransformationState.Price)
                    CustomBasicTextFieldWithPlaceHolder(
                        modifier = Modifier
                            .fillMaxWidth(0.8f)
                            .padding(horizontal = 8.dp, vertical = 12.dp)
                            .align(Alignment.CenterStart),
                        value = amount,
                        // accept only input that fits the toman pattern; the line under the field
                        // spells the accepted amount out
                        onValueChange = AmountInputHandler(regex, amount, convertorInput),
                        placeholder = "مبلغ مورد نظر را وارد کنید",
                        visualTransformation = transformation
                    )
                    // The unit label is pinned to the end edge while the field is limited to 80%
                    // of the width, leaving room so the two don't overlap.
                    Text(
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(8.dp),
                        text = "  تومان    ",
                        color = greyTextColor,
                        fontSize = 10.sp,
                        maxLines = 1
                    )
                }

                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(4.dp),
                    text = convertorInput.value,
                    color = greyTextColor,
                    fontSize = 10.sp
                )
                UniversalSpacer()

                // Asked on every recomposition; when it returns false the label, field and spacer
                // are all skipped, but securityStep keeps its last value.
                if (viewModel.shouldDisplaySecurityStepField()) {
                    Text(text = "شناسه دو عاملی", color = greyDarkerTextColor)

                    Box(
                        Modifier
                            .fillMaxWidth()
                            .padding(
                                horizontal = 0.dp, vertical = 8.dp
                            )
                            .clip(RoundedCornerShape(12.dp))
                            .border(
                                width = 0.5.dp,
                                color = greyBorderColor,
                                shape = RoundedCornerShape(12.dp)
                            )
                            .background(greyToggleColor)
                    ) {
                        val transformation = TextFieldTransformation(VisualTransformationState.Convert)
                        // Unlike the amount field, every change is stored as typed with no
                        // filtering; the number keyboard type only tells the input method what to
                        // offer, so other characters can still arrive, for example by paste.
                        CustomBasicTextFieldWithPlaceHolder(
                            modifier = Modifier
                                .fillMaxWidth(0.8f)
                                .padding(horizontal = 8.dp, vertical = 12.dp)
                                .align(Alignment.CenterStart),
                            value = securityStep,
                            onValueChange = { securityStep.value = it },
                            placeholder = "کد تایید را وارد کنید",
                            visualTransformation = transformation,
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Number,
                                imeAction = ImeAction.Next
                            )
                        )
                    }
                    UniversalSpacer()
                }
                Text(text = " شماره کارت های مقصد:", color = greyDarkerTextColor)

                // The whole box is the click target; each tap flips shouldExpand, which opens or
                // closes the list below and turns the arrow.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = 0.dp, vertical = 8.dp
                        )
                        .clip(RoundedCornerShape(12.dp))
                        .border(
                            width = 0.5.dp,
                            color = greyBorderColor,
                            shape = RoundedCornerShape(12.dp)
                        )
                        .background(greyToggleColor)
                        .clickable { shouldExpand = !shouldExpand }

                ) {
                    // remember runs this block once, so the state starts at the first shouldExpand
                    // value with the opposite as target and later toggles do not change it; e.g. a
                    // first composition with false gives current false, target true. The arrow
                    // angle below reads shouldExpand directly.
                    val expandedState = remember { MutableTransitionState(shouldExpand).apply { targetState = !shouldExpand } }
                    val transition = updateTransition(expandedState, label = "transition")
                    // The angle is 180 when the list is open and 0 when closed, eased by a default
                    // tween, so the down arrow points up while the list is shown.
                    val arrowRotationDegree by transition.animateFloat({ tween() }, label = "rotationDegreeTransition") {
                        if (shouldExpand) {180F} else  {0F}
                    }
                    // Forces left-to-right layout for the card text only, so CenterStart puts it
                    // at the left edge and the digits keep their order whatever the screen's
                    // layout direction.
                    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                        Text(
                            modifier = Modifier
                                .align(Alignment.CenterStart)
                                .padding(12.dp),
                            text = selectedCartItem.value
                        )
                    }

                    Icon(
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(horizontal = 16.dp, vertical = 0.dp)
                            .rotate(arrowRotationDegree),
                        painter = painterResource(id = R.drawable.ic_arrow_down),
                        contentDescription = "",
                        tint = Color.Unspecified
                    )
                }

                // The list comes from userCards with null treated as empty; picking an entry
                // writes it into selectedCartItem, replacing the prompt text, and collapses the
                // list in the same step.
                ExpandableTransferCards(shouldExpand,  true, userCards.value.carts ?: emptyList(), {
                    selectedCartItem.value = it
                    shouldExpand = false
                }, true, viewModel.appContext)

                // The row's click handler is built from both the close callback and the nav
                // controller, and is created again on each recomposition.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 4.dp, vertical = 0.dp)
                        .clickable(onClick = CloseAndNavigateAction(onCloseClicked, navController)),
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    Icon(
                        painter = painterResource(id = R.drawable.ic_add_with_border),
                        contentDescription = "add",
                        tint = Color.Unspecified
                    )
                    Text(
                        modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
                        text = "افزودن کارت جدید",
                        color = redPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                }

                // Always composed, so even with empty errorText it still takes up its padding
                // above the submit button.
                Text(modifier = Modifier.padding(6.dp), text = errorText.value, color = redPrimary, fontSize = 12.sp)

                UniversalSpacer()

                // The submit helper gets the holders themselves, so it reads the values current at
                // tap time rather than at composition, and can write errorText and showDialog back
                // into this screen.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp, vertical = 24.dp)
                        .background(greenPrimary, RoundedCornerShape(8.dp))
                        .clickable(onClick = WithdrawSubmitAction(viewModel, amount, selectedCartItem, securityStep, userCards, errorText, showDialog)),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        modifier = Modifier.padding(6.dp),
                        text = "ثبت برداشت",
                        color = whitePrimary,
                    )

                }
            }
        }

        // Placed after the card inside the outer column, so the warning sits beneath the form on
        // the grey background.
        MoneyWarningV2()
    }
}
