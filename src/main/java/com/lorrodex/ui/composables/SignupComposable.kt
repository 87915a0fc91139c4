/*
 * Builds the Compose pieces of a two-step sign-up screen. The first step takes a mobile number,
 * and the second takes an optional invite code and a fixed-length one-time code. SignupUpperView
 * shows a logo above an auto-advancing carousel of Content titles and texts, with arrow buttons
 * and dot indicators. Callers own the MutableState holders (phone, OTP, invite code, error, step),
 * and these composables read and write them. Once the OTP state reaches otpCount characters,
 * SecondPartSignup starts requestSignUp, and a 120-second countdown gates resending the code.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.navigation.NavHostController
import com.lorrodex.R
import com.lorrodex.model.response.userDetail.Content
import com.lorrodex.ui.activities.MainActivity
import com.lorrodex.ui.signUp.requestSignUp
import com.lorrodex.ui.theme.buttonGradient
import com.lorrodex.ui.theme.greenPrimary
import com.lorrodex.ui.theme.greyLightPrimaryText
import com.lorrodex.ui.theme.greyPrimaryText
import com.lorrodex.ui.theme.purplePrimary
import com.lorrodex.ui.theme.redPrimary
import com.lorrodex.ui.theme.whitePrimary
import com.lorrodex.util.SignupSecondPart
import com.lorrodex.util.TextFieldTransformation
import com.lorrodex.util.VisualTransformationState
import com.lorrodex.util.convertNumberToPersian
import com.lorrodex.viewModel.signUp.SignUpViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun SignupUpperView(contents: List<Content>) {
    Column(
        Modifier.fillMaxWidth(),
        Arrangement.Top, Alignment.CenterHorizontally
    ) {
        // fillMaxSize(0.47f) sizes the logo to 47% of both the available width and height, and
        // Color.Unspecified keeps the drawable's own colours.
        Icon(
            painter = painterResource(id = R.drawable.ic_signup_logo),
            contentDescription = "signupLogo",
            modifier = Modifier.fillMaxSize(0.47f), tint = Color.Unspecified
        )
        Spacer(modifier = Modifier.height(12.dp))
        SetUpSignUpPager(contents)
        Spacer(modifier = Modifier.height(12.dp))
    }
}

@Composable
fun SetUpSignUpPager(contents: List<Content>) {
    val pageCount = contents.size
    // The page count is passed as a lambda returning the captured size, so the pager has no pages
    // when contents is empty.
    val pagerState = rememberPagerState(pageCount = { pageCount })
    val coroutineScope = rememberCoroutineScope()
    // Keyed on currentPage, so every page change, whether automatic, from an arrow or from a
    // swipe, cancels the pending wait and starts a fresh three-second countdown. The inner launch
    // is a child of the effect's scope and is cancelled with it.
    LaunchedEffect(pagerState.currentPage) {
        launch {
            autoScrollPages(pagerState, pageCount)
        }
    }
    Box(
        Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
    ) {
        // Both arrows reuse the down-arrow drawable: 270° turns it to point left for the previous
        // page, and 90° to point right for the next.
        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_down),
            contentDescription = "",
            modifier = Modifier
                .rotate(270f)
                .align(Alignment.TopStart)
                .padding(horizontal = 8.dp, vertical = 12.dp)
                .size(32.dp)
                .clickable {
                    // clickable takes a plain lambda, so the suspend scroll is launched on the
                    // composition-bound scope from rememberCoroutineScope.
                    coroutineScope.launch {
                        scrollToPreviousPage(pagerState, pageCount)
                    }
                },
            tint = Color.White
        )
        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_down),
            contentDescription = "",
            modifier = Modifier
                .rotate(90f)
                .align(Alignment.TopEnd)
                .padding(horizontal = 8.dp, vertical = 12.dp)
                .size(32.dp)
                .clickable {
                    coroutineScope.launch {
                        scrollToNextPage(pagerState, pageCount)
                    }
                },
            tint = Color.White
        )

        HorizontalPager(
            state = pagerState,
            pageSpacing = 20.dp,
            modifier = Modifier
                .align(Alignment.Center)
                .wrapContentHeight()
                .fillMaxWidth(0.8f)
                .background(Color.Transparent, RoundedCornerShape(12.dp))
        ) { page ->
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // page is the current page index, always within contents. A null title or content
                // renders as an empty line.
                Text(
                    text = convertNumberToPersian(contents[page].title ?: ""),
                    modifier = Modifier.fillMaxWidth(),
                    color = whitePrimary,
                    fontSize = 16.sp, fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
                Text(
                    text = convertNumberToPersian(contents[page].content ?: ""),
                    modifier = Modifier.fillMaxWidth(),
                    color = whitePrimary,
                    fontSize = 11.sp,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
                UniversalSpacer(height = 25.dp)
            }
        }
        // Dot indicators along the bottom, one per page, recomposed whenever currentPage changes.
        Row(
            Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(2.dp), Arrangement.Center, Alignment.Top
        ) {
            repeat(pageCount) { iteration ->
                val isSelected = pagerState.currentPage == iteration
                val color = if (isSelected) greenPrimary else Color.White
                // The selected page draws a 25dp-wide green pill with rounded corners, and every
                // other page an 8dp white circle.
                Box(
                    modifier = Modifier
                        .padding(2.dp)
                        .clip(if (isSelected) RoundedCornerShape(12.dp) else CircleShape)
                        .background(color)
                        .height(8.dp)
                        .width(if (isSelected) 25.dp else 8.dp)
                )
            }
        }
    }
}

@Composable
fun FirstPartSignUp(
    phoneTxt: MutableState<TextFieldValue>,
    onError: (String) -> Unit
) {
    // Typed digits pass through the Convert transformation only for display. phoneTxt keeps the
    // raw text that the checks below measure.
    val visual = TextFieldTransformation(VisualTransformationState.Convert)
    val keyboardOption = KeyboardOptions(
        keyboardType = KeyboardType.Number,
        imeAction = ImeAction.Done
    )

    // maxLength 11 is the same length that the check below treats as a complete number.
    CustomOutLineTextField(state = phoneTxt,
        label = "شماره موبایل",
        placeholder = "شماره موبایل خود را وارد کنید",
        paddingValues = PaddingValues(horizontal = 24.dp, vertical = 12.dp),
        isValid = phoneTxt.value.text.isNotEmpty() && phoneTxt.value.text.length in 1..10,
        keyboardOptions = keyboardOption,
        maxLength = 11,
        trailingIcon = {
            IconButton(onClick = { clearPhoneNumber(phoneTxt) }
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_close),
                    contentDescription = "",
                    tint = Color.Unspecified
                )
            }
        },
        visualTransformation = visual)

    // Runs on every recomposition. At exactly 11 characters the soft keyboard is hidden and the
    // error is cleared with an empty string. At 1 to 10 characters the error message is reported
    // instead. An empty field matches neither branch, so onError is not called.
    if (phoneTxt.value.text.length == 11) {
        LocalSoftwareKeyboardController.current?.hide()
        onError("")
    }
    if (phoneTxt.value.text.length in 1..10) {
        onError("شماره موبایل را به درستی وارد کنید")
    }
}

@Composable
fun FloatingActionBtnSignup(
    constraintLayoutScope: ConstraintLayoutScope,
    floatingBtn: ConstrainedLayoutReference
) {
    Box(
        modifier = constraintLayoutScope.run {
            // The padding comes after the 90dp size, so the green circle is drawn inside it: 90 −
            // 2 × 12 = 66dp across.
            Modifier
                .height(90.dp)
                .width(90.dp)
                .padding(12.dp)
                .background(greenPrimary, CircleShape)
                .clickable {
                    floatingBtnClick()
                }
                .constrainAs(floatingBtn) {
                    // The button is pinned to the parent's bottom and end edges.
                    floatingBtnConstraints()
                }
        }
    ) {
        Icon(
            painter = painterResource(id = R.drawable.baseline_chat_24),
            contentDescription = "", modifier = Modifier.align(Alignment.Center),
            tint = Color.Unspecified
        )
    }
}

@Composable
fun VerifyBtnClicked(signupPart: MutableState<Int>, onVerifyClicked: () -> Unit) {
    Box(modifier = Modifier
        .fillMaxWidth()
        .padding(start = 24.dp, top = 2.dp, end = 24.dp, bottom = 2.dp)
        .background(buttonGradient, RoundedCornerShape(12.dp))
        .clickable {
            onVerifyClicked()
        }
    ) {
        // The same button serves both steps. The label switches when signupPart equals
        // SignupSecondPart, while onVerifyClicked decides what the tap does.
        Text(
            text = if (signupPart.value == SignupSecondPart) "تایید" else "ارسال کد",
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            color = whitePrimary, fontSize = 15.sp,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun SecondPartSignup(
    phoneTxt: MutableState<TextFieldValue>,
    errorTxt: MutableState<String>,
    navController: NavHostController,
    signUpViewModel: SignUpViewModel,
    otpText: MutableState<String>,
    otpCount: Int = 5,
    activity: MainActivity,
    invCodeTxt: MutableState<TextFieldValue>,
    onOtpResendClicked: () -> Unit,
    onChangePhoneClicked: () -> Unit
) {
    // Fires once the code reaches otpCount characters. LaunchedEffect(Unit) runs
    // requestSignUp once while this branch stays composed. Deleting a digit removes the effect,
    // and retyping the last digit launches it again.
    if (otpText.value.length == otpCount) {
        LaunchedEffect(Unit) {
            // requestSignUp receives the code and the phone value as they are when the effect
            // starts, plus errorTxt to write failures into. It also gets the invite code text,
            // which stays whatever invCodeTxt holds even when the field is hidden.
            requestSignUp(
                signUpViewModel,
                navController,
                otpText.value,
                phoneTxt.value,
                errorTxt,
                activity,
                invCodeTxt.value.text
            )
        }
    }
    // The view model decides whether the invite-code field is shown. The field is labelled as
    // optional, and nothing here requires it.
    if (signUpViewModel.invCodeDisplay) {
        val keyboardOption = KeyboardOptions(
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Next
        )

        CustomOutLineTextField(state = invCodeTxt,
            label = "کد دعوت",
            placeholder = "کد دعوت را وارد نمایید",
            paddingValues = PaddingValues(horizontal = 24.dp, vertical = 2.dp),
            keyboardOptions = keyboardOption,
            maxLength = 100,
            trailingIcon = {
                Text(text = "اختیاری",
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                    color = greyPrimaryText
                )
            }
        )
    }
    UniversalSpacer()
    Text(
        text = "کد تایید را وارد کنید ",
        modifier = Modifier
            .fillMaxWidth()
            .padding(2.dp),
        color = greyPrimaryText, fontSize = 16.sp,
        textAlign = TextAlign.Center
    )
    // The Boolean "filled" flag from OtpTextField is ignored here. Submission is driven only by
    // the length check at the top of SecondPartSignup.
    OtpTextField(
        otpText = otpText.value,
        onOtpTextChange = { value, otpInputFilled ->
            otpText.value = value
        },
        otpCount = otpCount
    )

    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // remember inside the Row keeps the countdown for as long as this Row stays composed.
        // Leaving the screen and coming back starts again at 120.
        var timer by remember { mutableStateOf(120) }
        // Each decrement changes the key, which cancels this effect and relaunches it, giving one
        // tick per second. For example, 120 reaches 0 after about 120 seconds, and at 0 the effect
        // does nothing more.
        LaunchedEffect(key1 = timer) {
            if (timer > 0) {
                delay(1000L)
                timer -= 1
            }
        }
        // While counting, the label carries the remaining seconds. At 0 the number is dropped and
        // the colour changes from red to purple to show the link is active.
        Text(
            text = convertNumberToPersian(
                "ارسال مجدد کد ${
                    if (timer != 0) {
                        timer
                    } else ""
                }"
            ),
            modifier = Modifier
                .padding(12.dp)
                .clickable {
                    // Taps during the countdown are ignored. At 0, setting timer back to 120
                    // changes the effect key, which restarts the countdown, and then the resend
                    // callback runs.
                    if (timer == 0) {
                        timer = 120
                        onOtpResendClicked()
                    }
                },
            color = if (timer == 0) purplePrimary else redPrimary,
            fontSize = 12.sp
        )
        Spacer(
            modifier = Modifier
                .background(greenPrimary)
                .width(2.dp)
                .height(20.dp)
        )
        Text(text = "تغییر شماره موبایل",
            modifier = Modifier
                .padding(12.dp)
                .clickable {
                    onChangePhoneClicked()
                },
            color = purplePrimary,
            fontSize = 12.sp)
    }
}

@Composable
fun OtpTextField(
    otpText: String,
    otpCount: Int = 5,
    onOtpTextChange: (String, Boolean) -> Unit
) {
    // Runs once per entry into composition, so only the initial otpText is checked against
    // otpCount. A longer value throws from the effect.
    LaunchedEffect(Unit) {
        require(otpText.length <= otpCount) {
            "Otp text value must not have more than otpCount: $otpCount characters"
        }
    }

    // The value is rebuilt from otpText on each recomposition with the selection at the end, so
    // the cursor always sits after the last digit.
    BasicTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 2.dp, vertical = 12.dp),
        value = TextFieldValue(otpText, selection = TextRange(otpText.length)),
        onValueChange = {
            if (it.text.length <= otpCount) {
                onOtpTextChange.invoke(it.text, it.text.length == otpCount)
            }
        },
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number, imeAction = ImeAction.Done
        ),
        decorationBox = {
            // we have created our custom otp text boxes which will be displayed
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                OtpBoxes(otpCount = otpCount, otpText = otpText)
            }
        }
    )
}

@Composable
fun OtpBoxes(otpCount: Int, otpText: String) {
    // One CharView per position. Every box receives the whole text and picks its own character by
    // index.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
        repeat(otpCount) { index -> CharView(index = index, text = otpText) }
    }
}

fun clearPhoneNumber(phoneTxt: MutableState<TextFieldValue>) {
    // Replacing the whole TextFieldValue also resets the selection and composition along with the
    // text.
    phoneTxt.value = TextFieldValue("")
}

// One page every three seconds, from the last page back to the first. SetUpSignUpPager restarts
// this on each page change.
suspend fun autoScrollPages(pagerState: PagerState, pageCount: Int) {
    // Called from SetUpSignUpPager's LaunchedEffect. When the page changes, that effect is
    // cancelled and relaunched, which ends this call and starts a new one.
    delay(3000L)
    scrollToNextPage(pagerState, pageCount)
}

suspend fun scrollToNextPage(pagerState: PagerState, pageCount: Int) {
    // The modulo wraps past the end: with 3 pages, page 2 goes to (2 + 1) % 3 = 0. The pageCount
    // guard keeps the modulo away from zero when there are no pages.
    if (pageCount > 0) pagerState.animateScrollToPage((pagerState.currentPage + 1) % pageCount)
}

suspend fun scrollToPreviousPage(pagerState: PagerState, pageCount: Int) {
    // Adding pageCount keeps the value non-negative before the modulo: with 3 pages, page 0 goes
    // to (0 − 1 + 3) % 3 = 2.
    if (pageCount > 0) pagerState.animateScrollToPage((pagerState.currentPage - 1 + pageCount) % pageCount)
}

// FloatingActionBtnSignup has no caller and the sign-up screen holds no chat to open: the tap does
// nothing and the button sits at the bottom end.
private fun floatingBtnClick() {}

private fun ConstrainScope.floatingBtnConstraints() {
    bottom.linkTo(parent.bottom)
    end.linkTo(parent.end)
}

@Composable
internal fun CharView(index: Int, text: String) {
    // The box at index text.length is the next one to fill and gets the purple border. With text
    // "12" and 5 boxes, box 2 is highlighted, boxes 0 and 1 show digits, and boxes 2 to 4 are
    // empty. Once all 5 are filled, no index equals 5, so no box is highlighted.
    val isFocused = text.length == index
    // Any index at or past the text length shows an empty string, so text[index] is only read for
    // positions that exist.
    val char = if (index == text.length || index > text.length) ""
    else text[index].toString()
    Text(
        text = convertNumberToPersian(char),
        modifier = Modifier
            .defaultMinSize(minWidth = 50.dp, minHeight = 60.dp)
            .border(
                width = 1.dp,
                color = if (isFocused) purplePrimary else greyLightPrimaryText,
                shape = RoundedCornerShape(8.dp)
            ),
        color = Color.Black,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.h4
    )
}

@Composable
fun SetupSignupSubmitBtn(onSubmitClicked: () -> Unit) {
    // Unlike VerifyBtnClicked, this button always shows the send-code label and has fixed 24dp
    // padding on all sides.
    Box(modifier = Modifier
        .fillMaxWidth()
        .padding(24.dp)
        .background(buttonGradient, RoundedCornerShape(12.dp))
        .clickable {
            onSubmitClicked()
        }
    ) {
        Text(
            text = "ارسال کد",
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            color = whitePrimary,
            fontSize = 15.sp,
            textAlign = TextAlign.Center
        )
    }
}
