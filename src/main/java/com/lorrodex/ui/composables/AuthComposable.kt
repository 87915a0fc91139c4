/*
 * Builds the Compose UI for a three-step identity check: a header, a step indicator, the form and
 * upload controls of each step, a result button and a sample-file dialog. All state comes in from
 * the caller as MutableState. These functions read it to draw and write it only from click
 * handlers: showSheet opens the upload sheet, isSelfieClicked picks which image slot the sheet
 * refers to, and isExampleClicked opens the sample dialog. Images are picked through the caller's
 * two launchers, either the gallery with an image MIME filter or CameraActivity. Their results
 * arrive in the launchers' own callbacks, not here.
 */
package com.lorrodex.ui.composables

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.lorrodex.R
import com.lorrodex.ui.activities.CameraActivity
import com.lorrodex.ui.theme.GreenPrimary
import com.lorrodex.ui.theme.GreyLightSecondaryText
import com.lorrodex.ui.theme.GreyTextColor
import com.lorrodex.ui.theme.PurplePrimary
import com.lorrodex.ui.theme.RedPrimary
import com.lorrodex.ui.theme.WhitePrimary
import com.lorrodex.util.TextFieldTransformation
import com.lorrodex.util.UploadState
import com.lorrodex.util.VisualTransformationState
import com.lorrodex.util.convertNumberToPersian
import com.lorrodex.util.getWidthOfScreenInDp

@Composable
fun SetupAuthHeader() {
    // The shield icon gets 4 dp of top padding so it sits level with the first line of the title
    // text, since the row aligns its children to the top.
    Row(
        modifier = Modifier.fillMaxWidth().padding(12.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {

        Icon(
            painter = painterResource(id = R.drawable.ic_shield),
            contentDescription = "", modifier = Modifier.padding(0.dp, 4.dp, 0.dp, 0.dp),
            tint = Color.Unspecified
        )

        Spacer(modifier = Modifier.width(8.dp))

        Text(
            text = "احراز هویت", fontSize = 15.sp
        )

    }
}

@Composable
fun SetupAuthIndicator(currentStep:Int){
    Row(
        modifier = Modifier.padding(12.dp).fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The total is fixed at 3, matching the three step composables below. Passing currentStep
        // 4 would show all three circles as passed.
        Stepper(totalSteps = 3, currentStep = currentStep)

    }
}

@Composable
fun UploadSizeLimitation(){
    // The whole label goes through convertNumberToPersian, so the digits in it are rendered by
    // that helper rather than as typed here.
    Text(
        text = convertNumberToPersian("حداکثر اندازه 10 مگابایت"),
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp),
        color = GreyLightSecondaryText,
        fontSize = 10.sp
    )
}

@Composable
fun FirstStepOfAuth( currentStep : Int, melliIDTxt : MutableState<TextFieldValue> , nameTxt : MutableState<TextFieldValue>){
    Spacer(modifier = Modifier.height(15.dp))

    // isValid is computed from the current text length on every recomposition. It is true only for
    // 1 to 6 characters, so an empty name or a 7-character name both give false.
    CustomOutLineTextField(
        state = nameTxt,
        label = "نام و نام خانوادگی",
        maxLength = 100,
        placeholder = "نام و نام خانوادگی خود را وارد کنید ",
        isValid = nameTxt.value.text.length in 1..6,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Next)
    )

    // With maxLength 10, isValid is true only while 1 to 9 digits are entered. It is false both
    // when the field is empty and when all 10 digits are present.
    CustomOutLineTextField(
        visualTransformation = TextFieldTransformation(VisualTransformationState.Convert),
        state = melliIDTxt,
        label = "کد ملی",
        maxLength = 10,
        placeholder = "کد ملی ده رقمی خودرا وارد کنید",
        isValid = melliIDTxt.value.text.length in 1..9,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Done))

}

@Composable
fun SecondStepOfAuth(currentStep : Int , card : MutableState<TextFieldValue> , shaba : MutableState<TextFieldValue>,
                          launcher : ManagedActivityResultLauncher<String, Uri?>, uploadCartTxt : MutableState<String>,
                     showSheet : MutableState<Boolean> , launcherCamera : ManagedActivityResultLauncher<Intent, ActivityResult>,
                     appContext: Context, imageUri: Uri?, onRefreshImage: (Boolean) -> Unit
                          ){
    Spacer(modifier = Modifier.height(15.dp))

    // Same length rule as the national ID: isValid is true for 1 to 15 digits and false at 0 or at
    // the full 16 allowed by maxLength.
    CustomOutLineTextField(
        visualTransformation = TextFieldTransformation(VisualTransformationState.Convert),
        state = card,
        label = "شماره کارت",
        maxLength = 16,
        placeholder = "شماره کارت خودرا وارد کنید",
        isValid = card.value.text.length in 1..15,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Next
        )
    )

    // The suffix shows "IR" beside the field, so only the remaining up to 24 characters are typed.
    // isValid is true for lengths 1 to 23.
    CustomOutLineTextFieldWithTrailingView(
        state = shaba,
        label = "شماره شبا",
        placeholder = "شماره شبا خودرا بدون IR وارد کنید",
        isValid = shaba.value.text.length in 1..23,
        suffix = "IR",
        maxLength = 24,
        keyboardOptions = KeyboardOptions(
           keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Done),
        visualTransformation = TextFieldTransformation(VisualTransformationState.Convert)
    )




    // The sheet is composed only while showSheet is true. It is opened by the upload row's click
    // below.
    if(showSheet.value) {

        CustomViewForUploadV2(showSheet = showSheet, onClick = { uploadState ->

            if (uploadState == UploadState.OnGalleryClicked) {
                // The String input of this launcher is the MIME filter, so the picker offers only
                // images. The chosen Uri is delivered to the launcher's callback owned by the
                // caller.
                launcher.launch("image/*")
            } else {
                // An explicit intent to CameraActivity. Its ActivityResult comes back through
                // launcherCamera's callback.
                val intent = Intent(appContext, CameraActivity::class.java)
                launcherCamera.launch(intent)
            }

        }, onDeleteImage = onRefreshImage , imageUri = imageUri)
    }

    // This row only sets showSheet. Its text comes from uploadCartTxt and its preview from
    // imageUri, both supplied by the caller.
    CustomViewForUpload(useText = uploadCartTxt.value, click = {  showSheet.value = true }, uri = imageUri)

    UploadSizeLimitation()

    UniversalSpacer()

}

@Composable
fun ThirdStepOfAuth(currentStep : Int  , launcher : ManagedActivityResultLauncher<String, Uri?>,
                    isSelfieClicked : MutableState<Boolean>, isExampleClicked : MutableState<Boolean>,
                    uploadMelliTxt : MutableState<String> ,uploadSelfieTxt : MutableState<String> , showSheet : MutableState<Boolean>, launcherCamera : ManagedActivityResultLauncher<Intent, ActivityResult>,
                    appContext: Context, imageUriSelfie: Uri?, imageUriMelli: Uri?, onRefreshImage: (Boolean) -> Unit){

    Spacer(modifier = Modifier.height(15.dp))

    // One sheet and one pair of launchers serve both upload slots. Within this function, only
    // isSelfieClicked records which slot opened the sheet.
    if(showSheet.value) {
        CustomViewForUploadV2(showSheet = showSheet, onClick = { uploadState ->
            if (uploadState == UploadState.OnGalleryClicked) {
                launcher.launch("image/*")
            } else {
                val intent = Intent(appContext, CameraActivity::class.java)
                launcherCamera.launch(intent)
            }
        }, onRefreshImage, imageUri = if(isSelfieClicked.value) imageUriSelfie else imageUriMelli
        )
    }

    // isSelfieClicked must be set before showSheet so the sheet composes with the matching
    // imageUri on its first frame.
    CustomViewForUpload(useText = uploadMelliTxt.value, click = { isSelfieClicked.value = false; showSheet.value = true },
    uri = imageUriMelli)
    UploadSizeLimitation()

    Spacer(modifier = Modifier.height(15.dp))

    AgreementView(isExampleClicked = isExampleClicked)

    Spacer(modifier = Modifier.height(15.dp))

    // The selfie row mirrors the card row but sets isSelfieClicked to true before opening the same
    // sheet.
    CustomViewForUpload(useText = uploadSelfieTxt.value, click = { isSelfieClicked.value = true; showSheet.value = true },
        uri = imageUriSelfie
    )
    UploadSizeLimitation()


    UniversalSpacer()
}

@Composable
fun AgreementView(isExampleClicked : MutableState<Boolean>){
    // size(80.dp) comes after fillMaxWidth, which has already fixed the width. The result is a
    // full-width, 80 dp tall tappable area, and each tap flips isExampleClicked.
    Icon(painter = painterResource(id = R.drawable.taahod_name), contentDescription = "" , modifier = Modifier.fillMaxWidth().clickable { isExampleClicked.value = !isExampleClicked.value }.size(80.dp),
        tint = Color.Unspecified)

    // Always composed. It draws nothing until isExampleClicked becomes true.
    DialogFileExample(isExampleClicked)

}

@Composable
fun AuthResultBtn(title : String , onClicked : () -> Unit){
    // clickable is chained after padding, so the tap target is the area inside the 24 dp
    // horizontal and 8 dp vertical padding. The green background still covers the padding.
    Box(modifier = Modifier.fillMaxWidth().background(GreenPrimary,RoundedCornerShape(12.dp)).padding(24.dp,8.dp).clickable {
        onClicked()
    }, contentAlignment = Alignment.TopStart){
        Text(title, color = WhitePrimary, fontSize = 12.sp, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
    }
}

@Composable
fun DialogFileExample(state : MutableState<Boolean>){
    // The dialog exists only while state is true. Its button flips state to false, which removes
    // it on the next recomposition.
    if(state.value){
        // Back press and outside clicks are disabled; the dialog is closed by its button only.
        Dialog(
            onDismissRequest = {
                state.value
            },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        ) {
            val scrollState = rememberScrollState()
            // verticalScroll with the remembered scrollState lets the long notice text scroll
            // inside the dialog when it is taller than the window.
            Column(modifier = Modifier.fillMaxWidth().wrapContentHeight().verticalScroll(scrollState).background(Color.White,RoundedCornerShape(8.dp)).padding(12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                UniversalSpacer()

                Text("نمومه فایل ارسالی",modifier = Modifier.align(Alignment.CenterHorizontally), fontSize = 15.sp, fontWeight = FontWeight.Bold)

                UniversalSpacer()

                // A 0.5 dp grey UniversalSpacer acts as a divider line under the title.
                UniversalSpacer(color = GreyTextColor, height = 0.5.dp)

                UniversalSpacer(height = 12.dp)

               Text("توجه", color = RedPrimary, fontSize = 15.sp)

                UniversalSpacer()

                Text("عکس ارسالی باید بدون عینک توسط شخص دیگر برای عدم برعکس افتادن نوشته گرفته شود", color = RedPrimary, fontSize = 12.sp, modifier = Modifier, textAlign = TextAlign.Start)

                UniversalSpacer(height = 30.dp)

                Text("متن ارسالی : ", color = PurplePrimary)

                UniversalSpacer()

                Text("اینجانب ........قصد معامله با سایت ارزنما به آدرس arznama.example را دارم مدارک لازم جهت احراز هویت در این سایت ارسال گردیده است.ضمنا متعهد میشوم که حساب بنده تحت اختیار خودم میباشد و حساب به شخصی اجاره داده نشده است و خرید را برای خودم انجام میدهم (امضای شما)", color = PurplePrimary, fontSize = 12.sp, modifier = Modifier, textAlign = TextAlign.Start)

                UniversalSpacer()

               Icon(painter = painterResource(id = R.drawable.ic_example_dialog_selfie), contentDescription = "selfie" , modifier = Modifier.align(Alignment.CenterHorizontally),
                   tint = Color.Unspecified)

               UniversalSpacer()

                // The dialog only shows while state is true, so toggling here always closes it.
                // The width is half of getWidthOfScreenInDp(): for example, 360 gives a 180 dp
                // button.
                Button(onClick = {
                    state.value = !state.value
                }, modifier = Modifier.align(alignment = Alignment.CenterHorizontally).padding(12.dp).width((getWidthOfScreenInDp() / 2).dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(GreenPrimary)) {

                    Text(text = "متوجه شدم")
                }

                UniversalSpacer()
            }
        }
    }

}

/**
 * Numbered circles joined by lines: passed steps green, the current one purple, the rest grey. A
 * currentStep above totalSteps shows every step as passed.
 */
@Composable
fun Stepper(totalSteps: Int, currentStep: Int) {
    // Circles alternate with connectors in one row, so totalSteps circles get totalSteps - 1
    // lines. Each line has weight 1f, so the lines share the width left after the 28 dp circles.
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        for (step in 1..totalSteps) {
            // With totalSteps 3 and currentStep 2, step 1 is green, step 2 is purple and step 3 is
            // grey.
            val color = when {
                step < currentStep -> GreenPrimary
                step == currentStep -> PurplePrimary
                else -> GreyLightSecondaryText
            }
            Box(modifier = Modifier.size(28.dp).background(color, CircleShape), contentAlignment = Alignment.Center) {
                Text(convertNumberToPersian(step.toString()), color = WhitePrimary, fontSize = 12.sp)
            }
            if (step < totalSteps) {
                Spacer(modifier = Modifier.weight(1f).height(2.dp).background(if (step < currentStep) GreenPrimary else GreyLightSecondaryText))
            }
        }
    }
}
