/*
 * Renders two parts of a profile screen with Jetpack Compose. The first is a card of the user's
 * details, the referral code with a copy button, the invite count and the authentication status.
 * The second is a horizontal list of verified bank cards. Data moves one way: `UserInfo`,
 * `AuthResult` and `State<BankCard>` are read and turned into styled text, and nothing is stored
 * here. The only outward signals are the clipboard write, a toast and the
 * `onAuthenticationClicked` callback. The caller must pass a `Context`, which is used for toasts
 * only.
 */
package com.lorrodex.ui.composables

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorrodex.R
import com.lorrodex.model.response.auth.AuthResult
import com.lorrodex.model.response.bankCard.BankCard
import com.lorrodex.model.response.userInfo.UserInfo
import com.lorrodex.ui.authPage.AuthState
import com.lorrodex.ui.authPage.getUserAuthState
import com.lorrodex.ui.theme.greenPrimary
import com.lorrodex.ui.theme.greyPrimary
import com.lorrodex.ui.theme.purpleColor
import com.lorrodex.ui.theme.purplePrimary
import com.lorrodex.ui.theme.redPrimary
import com.lorrodex.ui.theme.whitePrimary
import com.lorrodex.ui.theme.yellowPrimary
import com.lorrodex.util.convertNumberToPersian
import com.lorrodex.util.formatCard

/**
 * Stacks the fields top to bottom. Each label/value line is one `AnnotatedString` with a grey 12sp
 * label span and a purple 12sp value span, so both parts wrap as a single text. A null `name` or
 * `refCode` shows as empty text.
 */
@Composable
fun ProfileDetailCard(
    context: Context,
    userInfo: UserInfo,
    authResult: AuthResult,
    onAuthenticationClicked: () -> Unit
) {
    Card(
        modifier = Modifier.padding(horizontal = 25.dp, vertical = 12.dp),
        shape = RoundedCornerShape(12.dp),
        backgroundColor = whitePrimary
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top
        ) {

            Text(
                text = "اطلاعات کاربری",
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(4.dp)
            )

            // A 0.5dp grey strip acts as the divider under the title. Without `background` it
            // would be an invisible gap.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(greyPrimary)
            )

            Text(
                text = buildAnnotatedString {
                    withStyle(SpanStyle(color = greyPrimary, fontSize = 12.sp)) {
                        append(" نام و نام خانوادگی :  ")
                    }
                    withStyle(SpanStyle(color = purplePrimary, fontSize = 12.sp)) {
                        append(userInfo.name ?: "")
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 6.dp)
            )

            Text(
                text = buildAnnotatedString {
                    withStyle(SpanStyle(color = greyPrimary, fontSize = 12.sp)) {
                        append("کد ملی :  ")
                    }
                    withStyle(SpanStyle(color = purplePrimary, fontSize = 12.sp)) {
                        // The elvis picks the underscore placeholder when `meli` is null, and the
                        // placeholder also goes through `convertNumberToPersian`.
                        append(convertNumberToPersian(userInfo.meli?:" ____  "))
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 6.dp)
            )

            Text(
                text = buildAnnotatedString {
                    withStyle(SpanStyle(color = greyPrimary, fontSize = 12.sp)) {
                        append("شماره تلفن :  ")
                    }
                    withStyle(SpanStyle(color = purplePrimary, fontSize = 12.sp)) {
                        // `phone` is passed to the converter directly, with no fallback, and the
                        // string template turns the result into text for `append`.
                        append("${convertNumberToPersian(userInfo.phone)}")
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 6.dp)
            )

            Row(
                modifier = Modifier
                    .padding(horizontal = 12.dp, vertical = 6.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The clipboard manager is read here, while composing, because
                // `LocalClipboardManager.current` cannot be read inside the non-composable click
                // lambda. The lambda captures this value instead.
                val manager = LocalClipboardManager.current

                Text(
                    text = "لینک دعوت دوستان :  ",
                    color = greyPrimary,
                    maxLines = 1,
                    )
                // Inside a `Row`, the fraction applies to the width left after the label. This
                // leaves room for the copy icon. The code is end-aligned and kept to one line, so
                // a long code is cut off rather than wrapped.
                Text(
                    text = userInfo.refCode ?: "",
                    modifier = Modifier.fillMaxWidth(.8f),
                    color = purplePrimary,
                    textAlign = TextAlign.End,
                    maxLines = 1,
                    )
                // `Color.Unspecified` keeps the drawable's own colours instead of tinting it. The
                // empty content description gives the icon no spoken label.
                Icon(
                    painter = painterResource(id = R.drawable.ic_copy),
                    contentDescription = "",
                    modifier = Modifier.clickable {
                        // Copies exactly the text shown beside the icon, or an empty string when
                        // `refCode` is null. The toast then confirms the copy.
                        manager.setText(
                            AnnotatedString(
                                text = userInfo.refCode ?: "",
                            )
                        )

                        Toast.makeText(
                            context,
                            "لینک دعوت در کلیپ بورد قرار گرفت",
                            Toast.LENGTH_SHORT
                        ).show()
                    },
                    tint = Color.Unspecified
                    )

            }

            Text(
                text = buildAnnotatedString {
                    withStyle(SpanStyle(color = greyPrimary, fontSize = 12.sp)) {
                        append("تعداد افراد دعوت شده : ")
                    }
                    withStyle(SpanStyle(color = purplePrimary, fontSize = 12.sp)) {
                        // The count is turned into a string before conversion. A null count shows
                        // nothing rather than zero.
                        append(convertNumberToPersian(userInfo.usersubcount?.toString() ?: ""))
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 6.dp)
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // The state is computed once per composition and reused for the colour, the label
                // and the button check, so these three always agree.
                val userAuthState = getUserAuthState(authResult)
                Text(
                    text = buildAnnotatedString {
                        withStyle(style = SpanStyle(color = greyPrimary, fontSize = 12.sp)) {
                            append("وضعیت احراز :")
                        }
                        withStyle(
                            style = SpanStyle(
                                color = when (userAuthState) {
                                    AuthState.Accept -> {
                                        greenPrimary
                                    }

                                    AuthState.Waiting -> {
                                        yellowPrimary
                                    }

                                    else -> {
                                        redPrimary
                                    }
                                }, fontSize = 14.sp, fontWeight = FontWeight.Bold
                            )
                        ) {
                            // The text mapping follows the same three branches as the colour. The
                            // spaces around each label pad it away from the colon.
                            append(
                                when (userAuthState) {
                                    AuthState.Accept -> {
                                        "  احراز شده  "
                                    }

                                    AuthState.Waiting -> {
                                        "  در حال بررسی  "
                                    }

                                    else -> {
                                        "  احراز نشده  "
                                    }
                                }
                            )
                        }
                    },
                )

                // The button appears only for `Rejected` or `NotSending`. Any other state,
                // including `Accept` and `Waiting`, shows just the status text.
                if (userAuthState == AuthState.Rejected || userAuthState == AuthState.NotSending) {
                    // Modifier order matters here. `background` comes before `padding`, so the
                    // purple fills the padded area. `clickable` comes after `padding`, so only the
                    // inner text area responds to taps.
                    Text(
                        text = "احراز هویت",
                        color = Color.White,
                        modifier = Modifier
                            .background(purpleColor, RoundedCornerShape(8.dp))
                            .padding(start = 14.dp, top = 2.dp, end = 14.dp, bottom = 4.dp)
                            .clickable {
                                // The actual navigation or action is left to the caller through
                                // this callback.
                                onAuthenticationClicked()
                            })

                }
            }

        }
    }
}

/**
 * Reading `userCard.value` subscribes this composable to the state, so it recomposes when the
 * cards change. A null or empty `carts` list renders nothing at all, not even the heading.
 */
@Composable
fun VerifiedBankCard(userCard: State<BankCard>, context: Context) {
    if ((userCard.value.carts ?: listOf()).isNotEmpty()) {
        Text(
            "کارت های احراز شده",
            modifier = Modifier.padding(horizontal = 25.dp, vertical = 6.dp),
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
        // Each card is a lazy item, so off-screen cards are not composed until scrolled into view.
        LazyRow {
            // The list is read again inside the `LazyRow` scope with the same empty fallback.
            // `items(count)` then uses it by index, so the size and the lookups come from the same
            // list.
            val carts = userCard.value.carts ?: listOf()
            items(
                carts.size
            ) { itemIndex ->
                val userCartInfo = carts[itemIndex]
                // The green border marks these cards as verified, matching the green used for the
                // `Accept` status above.
                Card(
                    modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
                    backgroundColor = whitePrimary,
                    shape = RoundedCornerShape(12.dp),
                    border = BorderStroke(1.dp, greenPrimary)
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 12.dp)
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            Text(
                                "شماره کارت : ",
                                modifier = Modifier.padding(horizontal = 12.dp),
                                fontSize = 15.sp,
                                color = greyPrimary
                            )
                            // The safe calls send null into `formatCard` when the entry or its
                            // card number is null. The formatted result is then converted as a
                            // whole.
                            Text(
                                convertNumberToPersian(formatCard(userCartInfo?.cartNumber)),
                                modifier = Modifier.padding(horizontal = 12.dp),
                                fontSize = 12.sp,
                                color = purplePrimary
                            )
                        }

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            Text(
                                "شماره شبا :",
                                modifier = Modifier.padding(horizontal = 12.dp),
                                fontSize = 15.sp,
                                color = greyPrimary
                            )
                            // A leading `IR` is stripped if present, then `IR ` with a space is
                            // added, so the prefix appears exactly once. For example, `IR123` and
                            // `123` both become `IR 123`, and a null number gives just `IR `. The
                            // whole string is then converted.
                            Text(
                                convertNumberToPersian("IR ${userCartInfo?.shebaNumber?.removePrefix("IR") ?: ""}"),
                                modifier = Modifier.padding(horizontal = 12.dp),
                                fontSize = 15.sp,
                                color = purplePrimary
                            )
                        }
                    }
                }
            }
        }
    }
}
