/*
 * Renders pieces of a transfer screen in Jetpack Compose: an animated, scrollable list of bank
 * cards and four fixed warning boxes. ExpandableTransferCards shows or hides itself from the
 * caller's expanded flag. It sizes a LazyColumn from the list length and reports a tapped row back
 * through onItemClicked as a sheba or card number string. The warning composables share no state.
 * Each stacks a bold red heading and body text between UniversalSpacer calls on a WarningColor
 * background, and they differ in wording, font sizes and whether a Card wraps them.
 */
package com.lorrodex.ui.composables

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorrodex.model.response.bankCard.Cart
import com.lorrodex.ui.theme.GreyDarkerTextColor
import com.lorrodex.ui.theme.GreyTextColor
import com.lorrodex.ui.theme.GreyToggleColor
import com.lorrodex.ui.theme.RedPrimary
import com.lorrodex.ui.theme.WarningColor
import com.lorrodex.util.bankName
import com.lorrodex.util.convertNumberToPersian
import com.lorrodex.util.formatToBankCard

/**
 * Null Cart entries still produce a row, because every field read goes through orEmpty; tapping
 * such a row passes an empty string. isTransfer picks what the row shows and isWithdraw picks what
 * a tap reports, and the two are applied independently of each other.
 */
@Composable
fun ExpandableTransferCards(
    expanded: Boolean,
    isTransfer: Boolean,
    list: List<Cart?>,
    onItemClicked: (String) -> Unit,
    isWithdraw: Boolean,
    context: Context
) {

    // remember keeps the same transition objects across recompositions. The 500 ms expand runs
    // alongside a 1000 ms fade, so the card reaches full height while its content is still fading
    // in.
    val enterExpand = remember {
        expandVertically(animationSpec = tween(durationMillis = 500))
    }

    val enterFade =
        remember {
            fadeIn(
                animationSpec = tween(
                    durationMillis = 1000,
                    delayMillis = 0,
                    easing = FastOutLinearInEasing
                )
            )
        }
    // On exit the height collapses in 300 ms, while the fade-out keeps running for 1000 ms.
    val exitCollapse =
        remember { shrinkVertically(animationSpec = tween(durationMillis = 300)) }
    val exitFade =
        remember {
            fadeOut(
                animationSpec = tween(
                    durationMillis = 1000,
                    delayMillis = 0,
                    easing = LinearOutSlowInEasing
                )
            )
        }


    // The content is composed only while expanded is true or an enter or exit animation is still
    // running.
    AnimatedVisibility(
        visible = expanded,
        enter = enterExpand + enterFade,
        exit = exitCollapse + exitFade
    ) {
        val shape = RoundedCornerShape(12.dp)
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 0.dp)
                .wrapContentHeight(),
            shape = shape,
            backgroundColor = GreyToggleColor
        ) {
            // Traced: 0 items gives 7 dp, 4 items give 7 + 140 = 147 dp, and 10 items give 357 dp,
            // since the first matching range wins. Lists of 11 to 15 items get 250 dp, and
            // anything larger gets 300 dp.
            val length = when (list.size) {
                in 0..10 -> 7 + (list.size * 35) // Height grows with the item count up to 10 items
                in 10..15 -> 250 // Medium height for 11 to 15 items
                else -> 300 // Max height for more than 15 items
            }
            // The column has a fixed height, so rows past that height scroll. The 4 dp padding is
            // taken from inside that height.
            LazyColumn(
                modifier = Modifier
                    .height(length.dp)
                    .fillMaxWidth()
                    .padding(4.dp)
            ) {
                // Rows are addressed by index, so each read goes back to list[index], which may be
                // null.
                items(list.size) { index ->
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .clickable {
                                // Withdrawals report the sheba number, and every other case
                                // reports the card number.
                                onItemClicked(if (isWithdraw) list[index]?.shebaNumber.orEmpty() else list[index]?.cartNumber.orEmpty())
                            }) {
                        // Forces left-to-right only for the number text, so its digits and groups
                        // keep their order inside a right-to-left layout.
                        CompositionLocalProvider(value = LocalLayoutDirection provides LayoutDirection.Ltr) {
                            // A sheba number is shown as stored, only converted to Persian digits,
                            // at 11 sp. A card number is first grouped by formatToBankCard and
                            // then converted, at 14 sp.
                            Text(
                                text =
                                if (isTransfer) convertNumberToPersian(list[index]?.shebaNumber.orEmpty())
                                else convertNumberToPersian(formatToBankCard(list[index]?.cartNumber.orEmpty())),
                                fontSize = if (isTransfer) 11.sp else 14.sp,
                                modifier = Modifier
                                    .align(Alignment.CenterStart)
                                    .padding(2.dp),
                                color = GreyDarkerTextColor,
                            )
                        }

                        Row(
                            modifier = Modifier.align(Alignment.CenterEnd),
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // The bank is looked up from the card number even when the row shows a
                            // sheba number. The Pair's first value is the label and its second is
                            // a drawable resource id for painterResource.
                            val bank = bankName(list[index]?.cartNumber.orEmpty())
                            Text(
                                text = bank.first,
                                modifier = Modifier.padding(4.dp),
                                color = GreyDarkerTextColor
                            )

                            Image(
                                painter = painterResource(id = bank.second),
                                contentDescription = "bank",
                                modifier = Modifier
                                    .size(36.dp)
                                    .padding(6.dp),
                            )
                        }

                    }
                    // Draws a divider between rows but not after the last one, so a single-item
                    // list has no divider.
                    if (index != list.size - 1) {
                        Spacer(
                            modifier = Modifier
                                .height(0.5.dp)
                                .fillMaxWidth()
                                .background(color = GreyTextColor)
                                .padding(2.dp)
                        )
                    }
                }
            }
        }
    }
}

/**
 * The Card supplies the outer 12/8 dp margin and the rounded clip. The inner Column paints
 * WarningColor with the same 12 dp shape, so the color fills the card edge to edge.
 */
@Composable
fun CurrencyWarning() {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 12.dp, vertical = 8.dp),
        shape = RoundedCornerShape(12.dp)
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .background(WarningColor, RoundedCornerShape(12.dp))
                .fillMaxWidth()
                .wrapContentHeight(),
        ) {
            UniversalSpacer()

            // The heading is centered on its own line even though the column aligns children to
            // the start.
            Text(
                text = "توجه!",
                color = RedPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier
                    .padding(horizontal = 8.dp, vertical = 2.dp)
                    .align(Alignment.CenterHorizontally),
            )

            // The 30 sp line height spaces out the multi-line body text.
            Text(
                text = "در صورت ارسال ارز های دیجیتال غیر از تتر (USDT)، ارز وارز شده و مشابه ارز های موجود در سایت به حساب کاربری شما واریز می شود.",
                fontSize = 12.sp,
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                lineHeight = 30.sp
            )

            UniversalSpacer()
        }
    }
}

/**
 * No Card is used here. Padding comes before background, so the WarningColor area is inset by 12
 * dp horizontally and 8 dp vertically, and that inset acts as the outer margin.
 */
@Composable
fun TransferWarning() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .background(WarningColor, RoundedCornerShape(12.dp))
    ) {

        UniversalSpacer()

        // The heading is 16 sp here, smaller than the 18 sp used in CurrencyWarning.
        Text(
            text = "توجه!",
            color = RedPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(horizontal = 8.dp, vertical = 2.dp),
        )

        Text(
            text = "در صورت واریز ارز تقلبی با اسم و نماد مشابه با ارز های موجود در سایت و با شماره قرارداد هوشمند متفاوت از سوی کاربر، ارز واریز شده از دسترس کاربر خارج خواهد شد.",
            fontSize = 12.sp,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
            lineHeight = 30.sp
        )

        UniversalSpacer()

    }
}

/**
 * Uses the same inset layout as TransferWarning. The body is a single sentence with no custom line
 * height, and the box ends with a 25 dp spacer instead of the default UniversalSpacer call.
 */
@Composable
fun MoneyWarning() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .background(WarningColor, RoundedCornerShape(12.dp))
    ) {

        UniversalSpacer()

        Text(
            text = "توجه!",
            color = RedPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(horizontal = 8.dp, vertical = 2.dp),
        )

        Text(
            text = "در صورت واریز با کارت احراز نشده مبلغ بلوکه خواهد شد.",
            fontSize = 12.sp,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
        )

        UniversalSpacer(
            height = 25.dp
        )

    }
}

/**
 * The bold heading is smaller (14 sp) than the bold intro line below it (16 sp). Three 11 sp black
 * lines then follow, one condition each.
 */
@Composable
fun MoneyWarningV2() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .background(WarningColor, RoundedCornerShape(12.dp))
    ) {

        UniversalSpacer()

        Text(
            text = "توجه!",
            color = RedPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(horizontal = 8.dp, vertical = 2.dp),
        )

        Text(
            text = "در موارد زیر درخواست وجه پرداخت نخواهد شد:",
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            color = Color.Black,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
        )

        // Each condition is its own Text, so each starts on a new line and wraps on its own,
        // without bullet markers.
        Text(
            text = "نام صاحب حساب معرفی شده به نام شخص دیگری باشد.",
            fontSize = 11.sp,
            color = Color.Black,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
        )

        Text(
            text = "حساب مشترک باشد.",
            fontSize = 11.sp,
            color = Color.Black,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
        )

        Text(
            text = "حساب مسدود یا راکت باشد.",
            fontSize = 11.sp,
            color = Color.Black,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
        )

        UniversalSpacer()

    }
}
