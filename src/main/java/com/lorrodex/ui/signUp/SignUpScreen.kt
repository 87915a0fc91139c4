/*
 * Runs a two-step phone sign-up in Compose. It first asks the view model for sign-up detail
 * content and builds the form only once that content is a non-empty list. The phone number, OTP,
 * error text, invitation code and current tab are remembered MutableStates that are shared with
 * the child composables and the top-level helpers. sendOtpToUser moves the form from the phone tab
 * to the OTP tab on success. requestSignUp then stores the returned tokens as a user account, logs
 * an analytics event and restarts MainActivity.
 */
package com.lorrodex.ui.signUp

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavHostController
import com.google.firebase.analytics.FirebaseAnalytics
import com.lorrodex.R
import com.lorrodex.model.response.User
import com.lorrodex.model.response.token.Token
import com.lorrodex.ui.activities.MainActivity
import com.lorrodex.ui.composables.FirstPartSignUp
import com.lorrodex.ui.composables.SecondPartSignup
import com.lorrodex.ui.composables.SignupUpperView
import com.lorrodex.ui.composables.VerifyBtnClicked
import com.lorrodex.ui.composables.DisplayProgressbar
import com.lorrodex.ui.composables.UniversalSpacer
import com.lorrodex.ui.theme.greenPrimary
import com.lorrodex.ui.theme.purplePrimary
import com.lorrodex.util.SignupFirstPart
import com.lorrodex.util.SignupSecondPart
import com.lorrodex.util.getHeightOfScreen
import com.lorrodex.viewModel.signUp.SignUpViewModel

/**
 * Entry composable for sign-up. It keeps no state of its own beyond remembered values, so the view
 * model's flows and the shared MutableStates decide what is drawn.
 */
@Composable
fun SignUpScreen(
    navController: NavHostController,
    signUpViewModel: SignUpViewModel,
    activity: MainActivity,
) {

    // Keyed on Unit, so the detail request runs once when the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit){
        signUpViewModel.signupDetail()
    }
    // Back press also sets the view model's unlogged-user flag before leaving, so going back is
    // not a plain pop.
    BackHandler {
        signUpViewModel.setUnLoggedUserFlag()
        navController.popBackStack()
    }
    // Held as TextFieldValue, not String, so the cursor and selection survive recomposition;
    // callers read `.value.text` for the raw digits.
    val phoneNumberVModel = remember { mutableStateOf(TextFieldValue("")) }
    val otpText = remember {
        mutableStateOf("")
    }
    val errorText = remember {
        mutableStateOf("")
    }
    val invitationCodeTxt = remember {
        mutableStateOf(TextFieldValue(""))
    }

    // Starts on the phone tab. Later code switches it between SignupFirstPart and
    // SignupSecondPart.
    val signUpTabs = remember { mutableStateOf(SignupFirstPart) }
    val scrollState = rememberScrollState()

    // Collected outside the content check, so the progress bar can show even before the detail
    // content arrives.
    val progressState = signUpViewModel.showProgressBar.collectAsState()
    when (progressState.value) {
        true ->
            DisplayProgressbar(showProgressBar = progressState)
        false -> {}
    }
    val signupDetail = signUpViewModel.signupDetailResponse.collectAsState()
    // While contents is null or an empty list, none of the layout below is composed and the screen
    // shows at most the progress bar.
    signupDetail.value.contents?.takeIf { it.isNotEmpty() }?.let { contents->
        ConstraintLayout(Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)) {
            val (upperPart, card, iconText, spareRef) = createRefs()
            // Purple header sized to half the screen height; for example, a getHeightOfScreen()
            // result of 800 gives 400.dp.
            Column(modifier = Modifier
                .height((getHeightOfScreen() / 2).dp)
                .background(purplePrimary)
                .constrainAs(upperPart) {
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                    start.linkTo(parent.start)
                }
            ) {
                SignupUpperView(contents)
            }
            // Invisible 10×90 dp anchor whose bottom meets the header's bottom. The card's top
            // links to this anchor's top, so the card starts 90 dp above the header's lower edge
            // and overlaps it.
            Box(
                modifier = Modifier.height(90.dp)
                    .width(10.dp)
                    .constrainAs(iconText) {
                        bottom.linkTo(upperPart.bottom)
                        start.linkTo(parent.start)
                    }
            )


            Card(modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .constrainAs(card) {
                    top.linkTo(iconText.top)
                    end.linkTo(parent.end)
                    start.linkTo(parent.start)
                },
                shape = RoundedCornerShape(20.dp),
                elevation = 10.dp
            ) {
                Column(modifier = Modifier.fillMaxWidth()) {
                    Icon(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(8.dp),
                        painter = painterResource(id = R.drawable.ic_full_app_logo_colored),
                        contentDescription = "logo",
                        tint = Color.Unspecified
                    )

                    Row(
                        modifier = Modifier.padding(horizontal = 14.dp, vertical = 0.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            modifier = Modifier.padding(12.dp),
                            text = "ورود",
                            color = purplePrimary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Spacer(
                            modifier = Modifier
                                .background(greenPrimary)
                                .width(2.dp)
                                .height(25.dp)
                        )
                        Text(
                            modifier = Modifier.padding(12.dp),
                            text = "ثبت نام",
                            color = purplePrimary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }

                    // Both tabs get the same phoneNumberVModel, so the OTP step still sees the
                    // number typed on the phone step.
                    when (signUpTabs.value) {

                        SignupFirstPart -> {
                            FirstPartSignUp(
                                phoneNumberVModel,
                                onError = {
                                    errorText.value = it
                                }
                            )
                            Spacer(modifier = Modifier.height(40.dp))
                        }
                        SignupSecondPart -> {
                            // Resend clears the typed OTP before asking again. Change-phone clears
                            // it too and returns to the phone tab, keeping the typed number.
                            SecondPartSignup(
                                phoneNumberVModel,
                                errorText,
                                navController,
                                signUpViewModel,
                                otpText,
                                5,
                                activity,
                                invitationCodeTxt,
                                onOtpResendClicked = {
                                    otpText.value = ""
                                    sendOtpToUser(signUpViewModel, phoneNumberVModel.value.text, signUpTabs, errorText)
                                },
                                onChangePhoneClicked = {
                                    otpText.value = ""
                                    signUpTabs.value = SignupFirstPart
                                }

                            )
                        }
                    }


                    // Drawn for both tabs; an empty string leaves a blank padded line rather than
                    // removing the text.
                    Text(
                        text = errorText.value,
                        modifier = Modifier.padding(start = 30.dp, bottom = 8.dp),
                        color = Color.Red,
                        fontSize = 11.sp
                    )
                    // The button's action is chosen by the tab active at click time, not at
                    // composition time.
                    VerifyBtnClicked(signUpTabs) {
                        when (signUpTabs.value) {

                            SignupFirstPart -> {
                                val validatePhone =
                                    signUpViewModel.validatePhone(phoneNumberVModel.value.text)
                                // validatePhone returns an empty string for an accepted number and
                                // a message otherwise, so a non-empty result is shown instead of
                                // sending a request.
                                if (validatePhone.isEmpty()) {
                                    sendOtpToUser(signUpViewModel,
                                        phoneNumberVModel.value.text,
                                        signUpTabs, errorText)
                                } else {
                                    errorText.value = validatePhone
                                }
                            }

                            else -> {
                                // An OTP of any length other than 5 is ignored without a message. The full
                                // code is already sent by SecondPartSignup: the button sends it only while
                                // no request is running (a retry after a failure).
                                if (otpText.value.length == 5 && !progressState.value) {
                                    requestSignUp(
                                        signUpViewModel,
                                        navController,
                                        otpText.value,
                                        phoneNumberVModel.value,
                                        errorText,
                                        activity,
                                        invitationCodeTxt.value.text
                                    )
                                }
                            }

                        }
                    }
                    UniversalSpacer(height = 32.dp)
                }
            }
        }
    }



}



/**
 * Submits the OTP and invitation code. The failure message goes into the shared error text, which
 * the screen shows under the form.
 */
fun requestSignUp(
    signUpViewModel: SignUpViewModel,
    navController: NavHostController,
    otp: String,
    value: TextFieldValue,
    errorTxt: MutableState<String>,
    activity: MainActivity,
    invCode: String,
) {

    // onSuccess receives a Token. The account is stored first, then the event is logged, and only
    // after that is the activity finished and relaunched.
    signUpViewModel.handleSecondPartOfSignup(otp,
        invCode,
        onSuccess = {
            saveUserToken(it,
                signUpViewModel,
                navController,
                value.text)
            val bundle = Bundle().apply {
                putString("name", "User1")
            }
            FirebaseAnalytics.getInstance(activity).logEvent("User_login_success",bundle)
            val context = signUpViewModel.appContext
            activity.finish()
            context.startActivity(
                Intent(context, MainActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        },
        onFail = {
            errorTxt.value = it
        })

}

/**
 * Shared by the phone-tab button and the OTP resend link. On resend the tab is already
 * SignupSecondPart, so a success leaves the form where it is and only a new code is requested.
 */
fun sendOtpToUser(
    signUpViewModel: SignUpViewModel,
    phone: String,
    signUpParts: MutableState<Int>,
    errorTxt: MutableState<String>,
) {

    // A failure is logged and shown as the error text. The tab stays as it is.
    signUpViewModel.handleFirstPartOfSignup(phone,
        onSuccess = { signUpParts.value = SignupSecondPart },
        onFail = {
            Log.e("TAG", "SignUpScreen: onFAIELD $it")
            errorTxt.value = it
        })
}

/**
 * Builds a User whose first three fields are all the phone number, followed by the access and
 * refresh tokens, and hands it to the view model's addUserAccount.
 */
fun saveUserToken(
    tokens: Token,
    signUpViewModel: SignUpViewModel,
    navController: NavHostController,
    phone: String,
) {

    val accessToken = tokens.access
    val refreshToken = tokens.refresh
    signUpViewModel.addUserAccount(User(phone,
        phone,
        phone,
        accessToken,
        refreshToken))

}
