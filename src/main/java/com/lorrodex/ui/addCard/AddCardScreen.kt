/*
 * Shows a form for adding a bank card: a card number, a shaba number typed without its IR prefix,
 * and a photo of the card taken from the gallery or from CameraActivity. The chosen image lives in
 * cardBankImageUri, which both upload views read, while showSheet controls whether the picker
 * sheet is shown. The submit box runs authViewModel.stepTwoValidation first and calls addCart only
 * from its success callback; when addCart reports back, a toast is shown and the screen is popped.
 * Validation failures put their message into errorTxt, which is shown above the button, and a
 * progress overlay follows the view model's showProgressBar flow.
 */
package com.lorrodex.ui.addCard

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.lorrodex.R
import com.lorrodex.ui.activities.CameraActivity
import com.lorrodex.ui.composables.CustomOutLineTextField
import com.lorrodex.ui.composables.CustomOutLineTextFieldWithTrailingView
import com.lorrodex.ui.composables.CustomViewForUpload
import com.lorrodex.ui.composables.CustomViewForUploadV2
import com.lorrodex.ui.composables.DisplayProgressbar
import com.lorrodex.ui.composables.UniversalSpacer
import com.lorrodex.ui.composables.UploadSizeLimitation
import com.lorrodex.ui.theme.ButtonGradient
import com.lorrodex.ui.theme.GreyTextColor
import com.lorrodex.ui.theme.GreyToggleColor
import com.lorrodex.ui.theme.RedPrimary
import com.lorrodex.ui.theme.WhitePrimary
import com.lorrodex.util.TextFieldTransformation
import com.lorrodex.util.UploadState
import com.lorrodex.util.VisualTransformationState
import com.lorrodex.viewModel.auth.AuthenticationViewModel

@Composable
fun AddCartScreen(authViewModel: AuthenticationViewModel, navController: NavHostController) {

    // The MutableState object itself, not its current value, is handed to the text field below, so
    // the field and the submit handler share one holder.
    val card = remember {
        mutableStateOf(TextFieldValue(""))
    }
    val shaba = remember {
        mutableStateOf(TextFieldValue(""))
    }
    val showSheet = remember {
        mutableStateOf(false)
    }
    // Uses the by delegate so that assignments from the launcher callbacks cause recomposition.
    // The value is kept across recompositions by remember, but not across configuration changes.
    var cardBankImageUri by remember {
        mutableStateOf<Uri?>(null)
    }
    val uploadCardTxt = remember {
        mutableStateOf("عکس کارت بانکی ")
    }
    val launcherGallery =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.GetContent()) {
            // GetContent passes null when the picker is cancelled: cancelling keeps any image
            // chosen before and closes the sheet.
            cardBankImageUri = it ?: cardBankImageUri
            showSheet.value = false
        }

    // Only a RESULT_OK result is applied; a cancelled camera keeps the previous image and leaves
    // the sheet open.
    val launcherCamera =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                // If CameraActivity returns RESULT_OK without an intent or a data Uri, the image
                // becomes null.
                cardBankImageUri = it.data?.data
                showSheet.value = false
            }
        }

    val errorTxt = remember {
        mutableStateOf("")
    }

    // Collects the view model's flow as Compose state, so the overlay appears and disappears as
    // the flag changes.
    val showProgressBar = authViewModel.showProgressBar.collectAsState()

    if (showProgressBar.value) {
        DisplayProgressbar(showProgressBar)
    }

    Column(modifier = Modifier
        .background(GreyToggleColor)
        .fillMaxHeight()) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 12.dp, vertical = 20.dp),
            shape = RoundedCornerShape(12.dp),
            backgroundColor = WhitePrimary
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                // The whole row, icon and label together, is the tap target for going back.
                Row(modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp)
                    .clickable {
                        navController.popBackStack()
                    },
                    verticalAlignment = Alignment.CenterVertically) {
                    // The down arrow is rotated by -90 degrees to point sideways.
                    // Color.Unspecified keeps the drawable's own colours.
                    Icon(painter = painterResource(R.drawable.ic_arrow_down),
                        contentDescription = "",
                        modifier = Modifier.rotate(-90f),
                        tint = Color.Unspecified)
                    Text("بازگشت")
                }
                Text(
                    "افزودن کارت بانکی ",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(4.dp),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
                UniversalSpacer(GreyTextColor, 0.2.dp)
                Spacer(modifier = Modifier.height(15.dp))
                // isValid holds only for a partly typed number of 1 to 15 characters. An empty
                // field gives false, and so does a full 16 digits, since maxLength is 16. For
                // example "1234" has length 4, which gives true.
                CustomOutLineTextField(state = card,
                    label = "شماره کارت",
                    placeholder = "شماره کارت خودرا وارد کنید",
                    maxLength = 16,
                    isValid = card.value.text.length in 1..15,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    visualTransformation = TextFieldTransformation(VisualTransformationState.Convert))
                // Same pattern as the card field: isValid holds for 1 to 23 characters and
                // maxLength is 24. The IR suffix is shown by the field, so the user types only the
                // rest.
                CustomOutLineTextFieldWithTrailingView(state = shaba,
                    label = "شماره شبا",
                    placeholder = "شماره شبا خودرا بدون IR وارد کنید",
                    isValid = shaba.value.text.length in 1..23,
                    maxLength = 24,
                    suffix = "IR",
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    visualTransformation = TextFieldTransformation(VisualTransformationState.Convert))
                // The sheet is composed only while showSheet is true, which the upload view's
                // click at 173 sets.
                if (showSheet.value) {
                    CustomViewForUploadV2(showSheet, {
                        // Any state other than OnGalleryClicked opens the camera path.
                        if (it == UploadState.OnGalleryClicked) {
                            launcherGallery.launch("image/*")
                        } else {
                            // An explicit intent is built from the view model's appContext; its
                            // result comes back through launcherCamera.
                            val intent = Intent(authViewModel.appContext, CameraActivity::class.java)
                            launcherCamera.launch(intent)
                        }
                    }, onDeleteImage = {
                        if (it) {
                            // The flag decides only whether the sheet also closes; the image is
                            // cleared in both cases.
                            showSheet.value = false
                        }
                        cardBankImageUri = null
                    }, cardBankImageUri)
                }
                // This view is always shown and receives the same Uri, so it reflects any image
                // picked or deleted through the sheet.
                CustomViewForUpload(uploadCardTxt.value, {
                    showSheet.value = true
                }, cardBankImageUri)
                UploadSizeLimitation()
                Spacer(modifier = Modifier.height(50.dp))
                // Starts as an empty string, so nothing is shown until onFailed supplies a
                // message.
                Text(
                    errorTxt.value,
                    modifier = Modifier.fillMaxWidth(),
                    color = RedPrimary,
                    textAlign = TextAlign.Center
                )
                // A half-width box with a gradient background serves as the submit button.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(0.5f)
                        .background(ButtonGradient, RoundedCornerShape(12.dp))
                        .align(Alignment.CenterHorizontally)
                        .clickable {
                            // The lambda reads card.value, shaba.value and cardBankImageUri at
                            // click time, so it checks what is currently entered. Validation gets
                            // the TextFieldValues, while addCart gets only the plain text.
                            authViewModel.stepTwoValidation(card.value, shaba.value, cardBankImageUri,
                                onSuccess = {
                                    authViewModel.addCart(cardBankImageUri, card.value.text, shaba.value.text) {
                                        // This runs inside addCart's completion callback, so it
                                        // only happens after validation has passed and addCart has
                                        // called back.
                                        Toast
                                            .makeText(authViewModel.appContext,
                                                "کارت با موفقیت اضافه شد.",
                                                Toast.LENGTH_LONG)
                                            .show()
                                        // Leaves the screen after a successful add, as the back
                                        // row does.
                                        navController.popBackStack()
                                    }
                                },
                                onFailed = {
                                    errorTxt.value = it
                                })
                        }
                ) {
                    Text(" ثبت ",
                        modifier = Modifier
                            .padding(horizontal = 48.dp, vertical = 12.dp)
                            .align(Alignment.Center)
                            .background(Color.Transparent),
                        color = WhitePrimary,
                        fontSize = 18.sp)
                }
                Spacer(modifier = Modifier.height(15.dp))
            }
        }
    }

}
