/*
 * Compose building blocks for a withdrawal form: an amount input, a line showing the chain's
 * minimum withdrawal and network fee, a withdrawable-balance row with a toggle button, and inputs
 * for the destination wallet address and its tag. Each input takes a MutableState from the caller
 * and writes every keystroke back into it, so the caller owns the values and reads them when
 * submitting. The balance row reports the parsed balance through a callback and reads a boolean
 * state only to pick its button label. Number-heavy pieces force left-to-right layout locally
 * while the surrounding UI keeps the ambient direction.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lorrodex.model.response.chainDetail.Result
import com.lorrodex.model.response.singleBalanceReponse.SingleBalanceResponse
import com.lorrodex.model.response.transferSymbol.Curr
import com.lorrodex.ui.theme.buttonGradient
import com.lorrodex.ui.theme.greenPrimary
import com.lorrodex.ui.theme.greyDarkerTextColor
import com.lorrodex.ui.theme.greyTextColor
import com.lorrodex.ui.theme.redPrimary
import com.lorrodex.util.TextFieldTransformation
import com.lorrodex.util.VisualTransformationState
import com.lorrodex.util.convertNumberToPersian
import com.lorrodex.util.toFormattedNumber

/**
 * The opt-in is needed because TextFieldDefaults.TextFieldDecorationBox is marked experimental in
 * Material; the same applies to the two wallet fields below.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun WithdrawAmount(
    amount: MutableState<String>
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 2.dp, vertical = 4.dp)
    ) {
        Text(
            text = " مقدار برداشت:",
            color = greyDarkerTextColor
        )
        // Forcing LTR only inside this provider keeps digits and the caret flowing left to right
        // even when the screen is RTL, and makes TextAlign.Start below mean the left edge.
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
            val baseStyle = LocalTextStyle.current
            val style = baseStyle.copy(textAlign = TextAlign.Start)
            // amount.value holds exactly what was typed; the Price transformation only changes
            // what is drawn, so any grouping or formatting it adds never reaches the state.
            // KeyboardType.Number only picks the soft keyboard and does not filter pasted or
            // hardware input.
            BasicTextField(
                value = amount.value,
                onValueChange = { newText ->
                    amount.value = newText
                },
                modifier = Modifier
                    .weight(1f)
                    .background(
                        Color.White,
                        RoundedCornerShape(8.dp)
                    ),
                textStyle = style,
                keyboardOptions =
                KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next
                ),
                visualTransformation = TextFieldTransformation(VisualTransformationState.Price)
            ) {
                // Remembered so the same interaction source survives recompositions; the
                // decoration box uses it to track focus and press state for its styling.
                val interactionSource = remember { MutableInteractionSource() }
                TextFieldDefaults.TextFieldDecorationBox(
                    value = amount.value,
                    innerTextField = it,
                    enabled = true,
                    singleLine = true,
                    visualTransformation = VisualTransformation.None,
                    interactionSource = interactionSource,
                    placeholder = {},
                    contentPadding = PaddingValues(
                        start = 4.dp,
                        top = 2.dp,
                        end = 2.dp,
                        bottom = 2.dp
                    ),
                )
            }
        }
        // Static unit label placed after the field; the 2dp top padding nudges it down to line up
        // with the field's text.
        Text(
            text = "عدد",
            modifier = Modifier
                .padding(
                    PaddingValues(
                        start = 0.dp,
                        top = 2.dp,
                        end = 0.dp,
                        bottom = 0.dp
                    )
                ),
            color = greyTextColor,
            fontSize = 12.sp
        )

    }

}

/**
 * Design-time preview only; it builds Result positionally with most arguments null, so anything
 * shows only if one of the set values lands in withdrawMinFee.
 */
@Preview
@Composable
fun SeekerPreview() {
    MinWithdrawDetail(chainDetail = Result(null, null, null, null, null, null, null, null, null, "USDT", null, null, null, null, "4","11" ))
}

/**
 * Shows the minimum withdrawal size and network fee side by side, both suffixed with the quota
 * currency and passed through convertNumberToPersian.
 */
@Composable
fun MinWithdrawDetail(
    chainDetail: Result,
) {
    // The whole row, including the minimum-size half, is skipped when withdrawMinFee is null;
    // withdrawMinSize and quotaCurrency are not checked here.
    if (chainDetail.withdrawMinFee != null) {
        // With direction pinned to LTR, CenterEnd is always the right half and CenterStart the
        // left half, so the two texts keep fixed sides whatever the app locale.
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {

            Box(
                modifier = Modifier.fillMaxWidth()
            ) {
                // The value span comes first and the label second; each span has its own color but
                // both use 10sp so the line stays compact.
                val minWithdrawText = buildAnnotatedString {
                    withStyle(
                        SpanStyle(
                            color = greenPrimary,
                            fontSize = 10.sp
                        )
                    ) {
                        // Number and currency are joined before conversion, so
                        // convertNumberToPersian receives the whole string, e.g. "4 USDT".
                        append(convertNumberToPersian(chainDetail.withdrawMinSize + " " + chainDetail.quotaCurrency))
                    }
                    withStyle(
                        SpanStyle(
                            color = greyTextColor,
                            fontSize = 10.sp
                        )
                    ) {
                        append(" : حداقل مقدار برداشت ")
                    }
                }
                // Half-width text aligned to the Box's right edge; together with the fee text's
                // left half, the two split the row evenly without overlapping.
                Text(
                    text = minWithdrawText,
                    modifier = Modifier
                        .fillMaxWidth(0.5f)
                        .align(Alignment.CenterEnd),
                    textAlign = TextAlign.End
                )
                // Built the same way as the minimum text, but the fee value is shown in red.
                val networkFeeText = buildAnnotatedString {
                    withStyle(
                        SpanStyle(
                            color = redPrimary,
                            fontSize = 10.sp
                        )
                    ) {
                        append(convertNumberToPersian(chainDetail.withdrawMinFee + " " + chainDetail.quotaCurrency))
                    }
                    withStyle(
                        SpanStyle(
                            color = greyTextColor,
                            fontSize = 10.sp
                        )
                    ) {
                        append(" : مقدار کارمزد شبکه ")
                    }
                }
                // TextAlign.End inside the left half pushes the fee text toward the middle of the
                // row, next to the minimum-size text.
                Text(
                    text = networkFeeText,
                    modifier = Modifier
                        .fillMaxWidth(0.5f)
                        .align(Alignment.CenterStart),
                    textAlign = TextAlign.End
                )

            }
        }
    }
}

/**
 * Shows the withdrawable balance and a button that overlays the row's right end; the button label
 * depends on disableTheBalanceBtn, but the click always reports the same parsed balance and leaves
 * the choice of filling or clearing the amount to the caller.
 */
@Composable
fun WithdrawBalanceAmount(
    disableTheBalanceBtn: MutableState<Boolean>,
    asset: SingleBalanceResponse,
    onBalanceClicked: (Double) -> Unit,
    selectedCoin: MutableState<Curr>
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 2.dp, vertical = 6.dp)
    ) {

        val currencyCoinBalance =
            (asset.userbalance?.balance ?: "0").toDouble()

        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = " موجودی قابل برداشت:  ", color = greyDarkerTextColor
            )
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {

                // Formatting happens on the Double first and digit conversion second, so
                // convertNumberToPersian sees the already formatted text.
                Text(
                    text = convertNumberToPersian(currencyCoinBalance.toFormattedNumber(5)),
                    modifier = Modifier
                        .fillMaxWidth(0.5f),
                    color = Color.Black,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.End
                )
            }
        }
        // Declared after the Row, so it draws on top of it at the right end. Because clickable
        // comes after padding(4.dp), the 4dp gradient rim is not clickable; only the inner area
        // is.
        Box(
            modifier = Modifier
                .background(buttonGradient, RoundedCornerShape(8.dp))
                .padding(4.dp)
                .align(Alignment.CenterEnd)
                .clickable {
                    // Sends the balance parsed above, not the amount currently typed.
                    onBalanceClicked(currencyCoinBalance)
                }
        ) {
            // The label shown flips with disableTheBalanceBtn.value: the first text when true, the
            // second when false.
            Text(
                text = if (disableTheBalanceBtn.value) "انتخاب موجودی" else "حذف موجودی",
                modifier = Modifier
                    .padding(
                        horizontal = 6.dp,
                        vertical = 2.dp
                    ),
                color = Color.White,
                fontSize = 12.sp
            )
        }
    }

}

/**
 * Wallet address input that writes raw text into userWallet with no visual transformation;
 * ImeAction.Next lets the keyboard offer moving to the next field.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun UserWalletAddress(userWallet: MutableState<String>) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 2.dp, vertical = 6.dp)
    ) {
        Text(
            text = " ادرس کیف پول شما:", color = greyDarkerTextColor
        )

        // In the Row the label is measured first, so fillMaxWidth here takes only the width left
        // after the label.
        BasicTextField(
            value = userWallet.value,
            onValueChange = { newText ->
                userWallet.value = newText
            },
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(8.dp)),
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Next
            )
        ) {
            // Same remembered interaction source as the amount field, so the decoration keeps its
            // focus and press state across recompositions.
            val interactionSource = remember { MutableInteractionSource() }
            TextFieldDefaults.TextFieldDecorationBox(
                value = userWallet.value,
                innerTextField = it,
                enabled = true,
                singleLine = true,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                placeholder = {},
                contentPadding = PaddingValues(
                    start = 10.dp,
                    top = 2.dp,
                    end = 2.dp,
                    bottom = 2.dp
                )
            )
        }
    }
}

/**
 * Destination tag input; it ends with ImeAction.Done, and with no keyboardActions given, the
 * default Done handling applies.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun UserMEOTagWalletAddress(userWalletTag: MutableState<String>) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 2.dp, vertical = 6.dp)
    ) {
        Text(
            text = " تگ (meo) کیف پول مقصد:", color = greyDarkerTextColor
        )

        // Like the address field, every change goes straight into userWalletTag with no trimming
        // or validation.
        BasicTextField(
            value = userWalletTag.value,
            onValueChange = { newText ->
                userWalletTag.value = newText
            },
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(8.dp)),
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Done
            )
        ) {
            val interactionSource = remember { MutableInteractionSource() }
            TextFieldDefaults.TextFieldDecorationBox(
                value = userWalletTag.value,
                innerTextField = it,
                enabled = true,
                singleLine = true,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                placeholder = {},
                contentPadding = PaddingValues(
                    start = 10.dp,
                    top = 2.dp,
                    end = 2.dp,
                    bottom = 2.dp
                )
            )
        }
    }
}
