/*
 * Runs a three-step identity-verification form in Compose and hands the collected data to
 * AuthenticationViewModel. The screen owns all form state: the typed fields, the three image uris,
 * the current step, the error text and the visibility of the picker sheet. The step composables,
 * the gallery and camera launchers and handleAuthClick all share that state. The bottom button
 * calls handleAuthClick, whose validation callbacks move currentStep forward or fill errorTxt.
 * Once the view model's authResponse reports status 200, the screen replaces itself with the
 * result route.
 */
package com.lorrodex.ui.authPage

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.lorrodex.R
import com.lorrodex.ui.composables.DisplayProgressbar
import com.lorrodex.ui.composables.DynamicToolbarHeader
import com.lorrodex.ui.composables.SecondStepOfAuth
import com.lorrodex.ui.composables.FirstStepOfAuth
import com.lorrodex.ui.composables.SetupAuthHeader
import com.lorrodex.ui.composables.SetupAuthIndicator
import com.lorrodex.ui.composables.ThirdStepOfAuth
import com.lorrodex.ui.composables.UniversalSpacer
import com.lorrodex.ui.theme.backGroundGreyPrimary
import com.lorrodex.ui.theme.buttonGradient
import com.lorrodex.ui.theme.greyPrimaryText
import com.lorrodex.ui.theme.redPrimary
import com.lorrodex.ui.theme.whitePrimary
import com.lorrodex.util.AuthFirstStep
import com.lorrodex.util.AuthForthStep
import com.lorrodex.util.AuthSecondStep
import com.lorrodex.util.AuthThirdStep
import com.lorrodex.util.Screens
import com.lorrodex.util.convertNumberToPersian
import com.lorrodex.viewModel.auth.AuthenticationViewModel

@Composable
fun AuthenticationScreen(
    navController: NavHostController,
    authenticationViewModel: AuthenticationViewModel
) {
    // Controls the image-source bottom sheet. The step composables open it, and the launchers and
    // the remove callbacks close it.
    val showSheet = remember { mutableStateOf(false) }

    // Written only by the validation callbacks in handleAuthClick: a failure message on error, an
    // empty string on success. It is rendered below the current step.
    val errorTxt = remember {
        mutableStateOf("")
    }
    // Upload labels are held as state so the step composables can read them, and possibly change
    // them, through the shared holder.
    val uploadCartTxt = remember {
        mutableStateOf("عکس کارت بانکی ")
    }
    val uploadMelliTxt = remember {
        mutableStateOf("عکس کارت ملی ")
    }
    val uploadSelfieTxt = remember {
        mutableStateOf("آپلود عکس سلفی")
    }
    // Text inputs use plain remember, so unlike currentStep they are reset when the activity is
    // recreated.
    val nameTxt = remember {
        mutableStateOf(TextFieldValue(""))
    }
    val melliIDTxt = remember {
        mutableStateOf(TextFieldValue(""))
    }
    val cardTxt = remember {
        mutableStateOf(TextFieldValue(""))
    }
    val shabaTxt = remember {
        mutableStateOf(TextFieldValue(""))
    }
    // An Int step marker saved across configuration changes. It is moved by handleAuthClick and by
    // the toolbar back action, and it selects which step composable is shown.
    val currentStep = rememberSaveable {
        mutableStateOf(AuthFirstStep)
    }
    // On the third step this picks the image slot that both launchers and the remove callback act
    // on: true for the selfie, false for the national card.
    val isSelfieClicked = rememberSaveable {
        mutableStateOf(true)
    }
    val isExampleClicked = rememberSaveable {
        mutableStateOf(false)
    }
    // One uri per document image. These are read at click time and passed by value into
    // handleAuthClick and the step composables.
    val cardBankImageUri = remember { mutableStateOf<Uri?>(null) }
    val melliIdImageUri = remember { mutableStateOf<Uri?>(null) }
    val selfieImageUri = remember { mutableStateOf<Uri?>(null) }

    // GetContent delivers a null uri when the picker is cancelled, so a cancel here keeps the
    // image of the current slot. The sheet is closed either way. Step 2 fills the bank card slot;
    // step 3 fills the selfie or national card slot according to isSelfieClicked. Any other step
    // drops the result.
    val launcherGallery = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        showSheet.value = false
        if (currentStep.value == AuthSecondStep) {
            cardBankImageUri.value = uri ?: cardBankImageUri.value
        } else if (currentStep.value == AuthThirdStep) {
            if (isSelfieClicked.value) {
                selfieImageUri.value = uri ?: selfieImageUri.value
            } else {
                melliIdImageUri.value = uri ?: melliIdImageUri.value
            }
        }
    }
    // Unlike launcherGallery, a non-OK result is ignored entirely, so cancelling leaves the sheet
    // open and the stored image unchanged.
    val launcherCamera =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                showSheet.value = false
                val data: Intent? = result.data
                val fileUri: Uri? = data?.data
                if (currentStep.value == AuthSecondStep) {
                    cardBankImageUri.value = fileUri
                } else if (currentStep.value == AuthThirdStep) {
                    if (isSelfieClicked.value) {
                        selfieImageUri.value = fileUri
                    } else {
                        melliIdImageUri.value = fileUri

                    }
                }
            }
        }

    // The whole State object is handed over so DisplayProgressbar can observe it, and possibly
    // clear it, itself.
    val showProgressBar = authenticationViewModel.showProgressBar.collectAsState()
    if (showProgressBar.value) {
        DisplayProgressbar(showProgressBar)
    }

    val authResponse = authenticationViewModel.authResponse.collectAsState()
    // Only status 200 triggers navigation. Every other status leaves the form on screen as it is.
    when(authResponse.value.status ){
        200 ->{
            // Keyed on Unit, so the navigation runs once while the 200 branch stays in
            // composition.
            LaunchedEffect(key1 = Unit){
                // The screen is popped before navigating, so going back from the result screen
                // does not return to this form.
                navController.popBackStack()
                navController.navigate(Screens.AuthenticationResult.route)
            }
        }
        else ->{}
    }


    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(backGroundGreyPrimary),
    ) {


        DynamicToolbarHeader(R.drawable.ic_authentication,
            "احراز هویت",
            {
                // Back from the first step leaves the screen. From the second or third step it
                // lowers the step by one and keeps all entered data. Any other step value does
                // nothing.
                when (currentStep.value) {
                    AuthFirstStep -> {
                        navController.popBackStack()
                    }
                    AuthSecondStep -> {
                        currentStep.value--
                    }
                    AuthThirdStep -> {
                        currentStep.value--
                    }
                }

            })

        Card(
            modifier = Modifier.padding(12.dp),
            shape = RoundedCornerShape(12.dp),
            elevation = 10.dp,
        ) {

            Column {
                SetupAuthHeader()

                Spacer(modifier = Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(greyPrimaryText))
                Spacer(modifier = Modifier.height(15.dp))
                SetupAuthIndicator(currentStep.value)

                // The else branch also covers any value other than the first two steps, so the
                // third step's UI stays shown during the moment the step is set to AuthForthStep.
                when (currentStep.value) {
                    AuthFirstStep -> {
                        FirstStepOfAuth(currentStep.value, melliIDTxt, nameTxt)
                    }
                    AuthSecondStep -> {
                        SecondStepOfAuth(
                            currentStep.value,
                            cardTxt,
                            shabaTxt,
                            launcherGallery,
                            uploadCartTxt,
                            showSheet,
                            launcherCamera,
                            authenticationViewModel.appContext,
                            cardBankImageUri.value
                        ) { // remove the image uri and close the bottom sheet
                            // The Boolean from the step composable decides whether the sheet
                            // closes too. The bank card uri is cleared in either case.
                            if (it) {
                                showSheet.value = false
                            }
                            cardBankImageUri.value = null
                        }
                    }
                    else -> {
                        ThirdStepOfAuth(
                            currentStep.value,
                            launcherGallery,
                            isSelfieClicked,
                            isExampleClicked,
                            uploadMelliTxt,
                            uploadSelfieTxt,
                            showSheet,
                            launcherCamera,
                            authenticationViewModel.appContext,
                            selfieImageUri.value,
                            melliIdImageUri.value,
                        ) {
                            if (it) {
                                showSheet.value = false
                            }
                           // The same isSelfieClicked flag the launchers use decides which of the
                           // two third-step images is removed.
                           if (isSelfieClicked.value){
                               selfieImageUri.value = null
                           }else{
                               melliIdImageUri.value = null
                           }
                        }
                    }
                }

                // The message is converted with convertNumberToPersian before display, so digits
                // in validation errors appear in Persian form.
                Text(
                    text = errorTxt.value.convertNumberToPersian(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 0.dp),
                    color = redPrimary,
                )

                UniversalSpacer(height = 30.dp)

                Box(
                    modifier = Modifier
                        .background(
                            brush = buttonGradient,
                            shape = RoundedCornerShape(12.dp)
                        )
                        .align(Alignment.CenterHorizontally)
                        .clickable {
                            // The uri values are captured at the moment of the click, so the
                            // handler works on a snapshot rather than on live state for the
                            // images.
                            handleAuthClick(
                                authenticationViewModel,
                                currentStep,
                                nameTxt,
                                melliIDTxt,
                                cardBankImageUri.value,
                                cardTxt,
                                shabaTxt,
                                melliIdImageUri.value,
                                selfieImageUri.value,
                                errorTxt
                            )
                        }

                ) {
                    // The label switches on the third step, where the click submits the whole form
                    // instead of advancing.
                    Text(
                        text = if (currentStep.value == AuthThirdStep) "ثبت اطلاعات" else "ثبت و ادامه",
                        modifier = Modifier
                            .padding(
                                horizontal = 48.dp,
                                vertical = 12.dp,
                            )
                            .background(Color.Transparent),
                        color = whitePrimary,
                        fontSize = 18.sp
                    )
                }
                Spacer(modifier = Modifier.height(15.dp))

            }
        }
        UniversalSpacer(height = 20.dp)

    }


}

/**
 * Validates only the step currently shown. Each validation callback either moves the shared
 * currentStep forward and clears errorTxt, or puts the returned message into errorTxt. The final
 * submission is made only after the third step's check passes.
 */
fun handleAuthClick(
    authenticationViewModel: AuthenticationViewModel,
    currentStep: MutableState<Int>,
    nameTxt: MutableState<TextFieldValue>,
    melliIDTxt: MutableState<TextFieldValue>,
    cardBankImageUri: Uri?,
    cardTxt: MutableState<TextFieldValue>,
    shabaTxt: MutableState<TextFieldValue>,
    melliIdImageUri: Uri?,
    selfieImageUri: Uri?,
    errorTxt: MutableState<String>
) {
    // Steps 1 to 3 each have a branch; the step is back on 3 after each submission.
    when (currentStep.value) {
        AuthFirstStep -> {
            // The name and national-id field values are passed whole as TextFieldValue. Success
            // moves the form to the second step.
            authenticationViewModel.stepOneValidation(
                nameTxt.value,
                melliIDTxt.value,
                {
                    currentStep.value = AuthSecondStep
                    errorTxt.value = ""
                },
                {
                    errorTxt.value = it
                }
            )
        }
        AuthSecondStep -> {
            // Card number, sheba field and the bank card image are checked together. On success
            // the flow moves to the third step.
            authenticationViewModel.stepTwoValidation(
                cardTxt.value,
                shabaTxt.value,
                cardBankImageUri,
                {
                    currentStep.value = AuthThirdStep
                    errorTxt.value = ""
                },
                {
                    errorTxt.value = it
                }
            )
        }
        AuthThirdStep -> {
            // Only the two third-step images are validated here. The text fields were already
            // checked on earlier steps.
            authenticationViewModel.stepThreeValidation(
                melliIdImageUri,
                selfieImageUri,
                {
                    currentStep.value = AuthForthStep
                    errorTxt.value = ""
                },
                {
                    errorTxt.value = it
                }
            )
        }
    }
    // all steps validated: submit the collected data
    if (currentStep.value == AuthForthStep) {
        // The raw text of each field is sent with all three uris. Progress and the result arrive
        // through showProgressBar and authResponse, which the screen collects.
        authenticationViewModel.authenticateTheUser(
            nameTxt.value.text,
            melliIDTxt.value.text,
            cardTxt.value.text,
            shabaTxt.value.text,
            cardBankImageUri,
            melliIdImageUri,
            selfieImageUri,
        )
        // Back on step 3 while the upload runs: a failed submission leaves the third step to
        // pick images, go back and submit again with its check; a successful one leaves the form.
        currentStep.value = AuthThirdStep
    }
}
