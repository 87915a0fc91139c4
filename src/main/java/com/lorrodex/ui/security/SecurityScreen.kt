/*
 * Builds a Compose screen for two-factor authentication settings, driven by SecurityViewModel.
 * SecurityScreen requests the user's security details once, collects the response and a progress
 * flag as state, and picks one of two panels from the response status: one for switching the
 * feature off, or a step-by-step setup panel. The setup panel shows two download shortcuts, a QR
 * image decoded from the response's Base64 qrCode, the key with a copy button, and a code field.
 * Both panels send the typed code to the same view-model call, handleUserSecurity, and the view
 * model's response state drives what is shown.
 */
package com.lorrodex.ui.security

import android.graphics.BitmapFactory
import android.util.Base64
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.navigation.NavHostController
import coil.compose.rememberAsyncImagePainter
import com.lorrodex.R
import com.lorrodex.model.response.security.SecurityReponse
import com.lorrodex.ui.composables.CustomBasicTextFieldWithPlaceHolder
import com.lorrodex.ui.composables.DisplayProgressbar
import com.lorrodex.ui.composables.UniversalSpacer
import com.lorrodex.ui.composables.UniversalWidthSpacer
import com.lorrodex.ui.theme.greenPrimary
import com.lorrodex.ui.theme.greyBorderColor
import com.lorrodex.ui.theme.greyTextColor
import com.lorrodex.ui.theme.greyToggleColor
import com.lorrodex.ui.theme.purplePrimary
import com.lorrodex.ui.theme.redPrimary
import com.lorrodex.ui.theme.tradeBackGround
import com.lorrodex.ui.theme.whitePrimary
import com.lorrodex.util.TextFieldTransformation
import com.lorrodex.util.VisualTransformationState
import com.lorrodex.util.linkToWebpage
import com.lorrodex.viewModel.security.SecurityViewModel

/**
 * Entry composable for the screen. It reads everything it shows from the view model's flows, so a
 * new securityResponse emission recomposes it and can switch which panel is shown.
 */
@Composable
fun SecurityScreen(
    navController: NavHostController,
    securityViewModel: SecurityViewModel
) {
    // The Unit key means this runs once each time the screen enters composition, not on every
    // recomposition. Leaving the screen and coming back fetches the details again.
    LaunchedEffect(key1 = Unit) { securityViewModel.getUserSecurityDetail() }
    // Before the first fetch completes, this holds the flow's initial value. The status check
    // below then sees that value, so the setup panel is shown unless its status already equals
    // 210.
    val securityResponse = securityViewModel.securityResponse.collectAsState()
    val scrollableState = rememberScrollState()
    val showProgressBar = securityViewModel.showProgressBar.collectAsState()

    // The progress indicator is drawn in addition to the content below, not instead of it, and the
    // same State is passed along so it can react when the flag changes.
    if (showProgressBar.value) DisplayProgressbar(showProgressBar)

    // The scroll state is attached here, so the whole card scrolls as one column when the setup
    // steps are taller than the screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollableState)
            .background(color = tradeBackGround),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(24.dp),
            colors = CardDefaults.cardColors(
                containerColor = whitePrimary,
                contentColor = whitePrimary
            )
        ) {
            // The header sits above both branches, so the title and divider are shown in either
            // state.
            DisplaySecurityHeader()

            // Status 210: two-factor authentication is already enabled
            if (securityResponse.value.status == 210)
                // Any status other than 210, including the initial value before the fetch, falls
                // through to the setup panel.
                DisplayRevokeSecurity(securityViewModel = securityViewModel)
            else
                DisplaySecuritySuggestion(
                    securityViewModel = securityViewModel,
                    securityResponse = securityResponse
                )

        }
    }
}

/**
 * Panel shown while the feature is on: two explanatory texts, a numeric code field and a submit
 * button that calls handleUserSecurity.
 */
@Composable
fun DisplayRevokeSecurity(securityViewModel: SecurityViewModel) {
    // The typed code lives only in this composition. remember keeps it across recompositions, but
    // it is lost when the panel leaves composition, for example when the status changes.
    val userInput = remember { mutableStateOf(TextFieldValue("")) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Text(
            modifier = Modifier.fillMaxWidth(),
            text = "\u062f\u0631 \u062d\u0627\u0644 \u062d\u0627\u0636\u0631 \u0634\u0645\u0627 \u0634\u0646\u0627\u0633\u0627\u06cc\u06cc \u062f\u0648 \u0639\u0627\u0645\u0644\u06cc \u0631\u0627 \u0628\u0631\u0627\u06cc \u0628\u0631\u062f\u0627\u0634\u062a \u0647\u0627\u06cc \u062e\u0648\u062f \u0641\u0639\u0627\u0644 \u06a9\u0631\u062f\u0647 \u0627\u06cc\u062f\u060c \u062f\u0631 \u0635\u0648\u0631\u062a \u062a\u0645\u0627\u06cc\u0644 \u0645\u06cc\u062a\u0648\u0627\u0646\u06cc\u062f \u0627\u06cc\u0646 \u0642\u0627\u0628\u0644\u06cc\u062a \u0631\u0627 \u0627\u0632 \u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc \u062e\u0648\u062f \u062d\u0630\u0641 \u06a9\u0646\u06cc\u062f",
            color = greyTextColor,
            textAlign = TextAlign.Center
        )

        UniversalSpacer(height = 12.dp)

        Text(
            modifier = Modifier.fillMaxWidth(),
            text = "\u0628\u0631\u0627\u06cc \u062c\u0644\u0648\u06af\u06cc\u0631\u06cc \u0627\u0632 \u0647\u0631 \u06af\u0648\u0646\u0647 \u0633\u0648 \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0627\u062d\u062a\u0645\u0627\u0644\u06cc\u060c \u0627\u06a9\u0633\u0686\u0646\u062c \u0646\u0645\u0648\u0646\u0647 \u0628\u0647 \u0634\u0645\u0627 \u067e\u06cc\u0634\u0646\u0647\u0627\u062f \u0645\u06cc\u062f\u0647\u062f \u06a9\u0647 \u0647\u0645\u0648\u0627\u0631\u0647 \u0627\u0632 \u0627\u06cc\u0646 \u0642\u0627\u0628\u0644\u06cc\u062a \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u06a9\u0646\u06cc\u062f.",
            color = redPrimary,
            textAlign = TextAlign.Center
        )

        UniversalSpacer(height = 24.dp)

        // The clip and border share the same 12 dp corner shape, so the grey background and its
        // outline line up at the corners.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(4.dp)
                .clip(RoundedCornerShape(12.dp))
                .border(
                    width = 0.5.dp,
                    color = greyBorderColor,
                    shape = RoundedCornerShape(12.dp)
                )
                .background(greyToggleColor),
            contentAlignment = Alignment.Center
        ) {

            // The field fills 80% of the box and is aligned to the start edge, so the remaining
            // width stays empty on the end side. The keyboard is numeric, but that does not stop
            // other characters from being pasted in.
            CustomBasicTextFieldWithPlaceHolder(
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .padding(12.dp)
                    .align(Alignment.CenterStart),
                value = userInput,
                onValueChange = { value: TextFieldValue -> userInput.value = value },
                placeholder = "\u06a9\u062f \u062a\u0627\u06cc\u06cc\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f",
                visualTransformation = TextFieldTransformation(VisualTransformationState.Convert),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number
                )
            )

        }

        UniversalSpacer(height = 24.dp)

        // The raw field text is sent unchanged, so an empty or partial code still reaches
        // handleUserSecurity. Any checks happen in the view model.
        Box(
            modifier = Modifier
                .fillMaxWidth(0.5f)
                .background(redPrimary, RoundedCornerShape(12.dp))
                .clickable { securityViewModel.handleUserSecurity(userInput.value.text) },
            contentAlignment = Alignment.TopStart
        ) {

            // The button text sits inside a clickable Box that is half the column's width. Taps on
            // the padding around the text also trigger the submit.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp, vertical = 6.dp),
                text = "\u062b\u0628\u062a \u06a9\u062f \u0648 \u063a\u06cc\u0631\u0641\u0639\u0627\u0633\u0627\u0632\u06cc",
                color = whitePrimary,
                textAlign = TextAlign.Center

            )

        }

        UniversalSpacer(height = 24.dp)

    }
}


/**
 * Setup panel shown while the feature is off. It takes the response as State rather than as a
 * value, so reads of qrCode and key inside click handlers pick up the latest emission.
 */
@Composable
fun DisplaySecuritySuggestion(
    securityViewModel: SecurityViewModel,
    securityResponse: State<SecurityReponse>
) {
    // This panel keeps its own code state, separate from the one in DisplayRevokeSecurity, so
    // nothing typed here carries over when the panel switches.
    val userInput = remember { mutableStateOf(TextFieldValue("")) }


    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Each step label is built as one AnnotatedString with two spans: a bold accent-coloured
        // prefix and grey body text. This lets one centred Text show both styles.
        val stepOne = buildAnnotatedString {
            withStyle(
                style = SpanStyle(
                    color = purplePrimary,
                    fontWeight = FontWeight.Bold,
                    fontSize = 13.sp
                )
            ) { append("\u0645\u0631\u062d\u0644\u0647 \u0627\u0648\u0644: ") }
            withStyle(
                style = SpanStyle(
                    color = greyTextColor,
                    fontWeight = FontWeight.Bold,
                    fontSize = 12.sp
                )
            ) { append(" \u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646 Google Authenticator \u0631\u0627 \u0628\u0631 \u0631\u0648\u06cc \u06af\u0648\u0634\u06cc \u062e\u0648\u062f \u0646\u0635\u0628 \u06a9\u0631\u062f\u0647.") }
        }
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stepOne,
            textAlign = TextAlign.Center
        )

        // Two shortcut images sit side by side. Each one opens a store page through linkToWebpage,
        // using the view model's appContext.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // The drawable is loaded through ContextCompat and handed to the async painter as its
            // model, so it is drawn the same way as a remote image would be.
            Image(
                painter = rememberAsyncImagePainter(
                    model = ContextCompat.getDrawable(
                        securityViewModel.appContext,
                        R.drawable.auth_cafe_dl
                    )
                ),
                contentDescription = "Background",
                modifier = Modifier
                    .padding(
                        start = 0.dp,
                        top = 4.dp,
                        end = 0.dp,
                        bottom = 0.dp
                    ).size(75.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        linkToWebpage(
                            context = securityViewModel.appContext,
                            url = "https://cafebazaar.ir/app/com.google.android.apps.authenticator2?l=en"
                        )
                    },
            )
            UniversalWidthSpacer()

            // Same as the image above, with a different drawable and target page.
            Image(
                painter = rememberAsyncImagePainter(
                    model = ContextCompat.getDrawable(
                        securityViewModel.appContext,
                        R.drawable.auth_gp_dl
                    )
                ),
                contentDescription = "Background",
                modifier = Modifier
                    .padding(
                        start = 0.dp,
                        top = 4.dp,
                        end = 0.dp,
                        bottom = 0.dp
                    ).size(75.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        linkToWebpage(
                            context = securityViewModel.appContext,
                            url = "https://play.google.com/store/search?q=google+athenticor&c=apps"
                        )
                    },
            )

        }

        // Second step label. It uses the same two-span layout as stepOne.
        val stepTwo = buildAnnotatedString {
            withStyle(
                style = SpanStyle(
                    color = purplePrimary,
                    fontWeight = FontWeight.Bold,
                    fontSize = 13.sp
                )
            ) { append("\u0645\u0631\u062d\u0644\u0647 \u062f\u0648\u0645: ") }
            withStyle(
                style = SpanStyle(
                    color = greyTextColor,
                    fontWeight = FontWeight.Bold,
                    fontSize = 12.sp
                )
            ) { append("\u06a9\u062f \u0646\u0648\u0634\u062a\u0647 \u0634\u062f\u0647 \u0631\u0627 \u06a9\u067e\u06cc \u06a9\u0631\u062f\u0647 \u0648 \u062f\u0631 \u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646 Google Authenticator \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f \u0648 \u06cc\u0627 \u0645\u06cc\u062a\u0648\u0627\u0646\u06cc\u062f \u0628\u0627\u0631\u06a9\u062f \u067e\u0627\u06cc\u06cc\u0646 \u0631\u0627 \u062f\u0631 \u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646 \u0627\u0633\u06a9\u0646 \u06a9\u0646\u06cc\u062f.") }
        }
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stepTwo,
            textAlign = TextAlign.Center
        )

        UniversalSpacer()

        val userPhone = securityViewModel.accManager.userPhone
        val otpAuthUri = "otpauth://totp/%D8%B3%DB%8C%D9%86%D8%A7%20%D8%AA%D8%AA%D8%B1:$userPhone?%B8%B3%DB%8C%D9%86%D8%A7%20%D8%AA%D8%AA%D8%D1"

        // A null qrCode becomes an empty string. Decoding that yields no image, so the 200 dp area
        // stays blank instead of failing.
        DisplayQrCode(securityResponse.value.qrCode ?: "")

        UniversalSpacer()

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // The key is shown as plain text, with an empty string when null. It is the same value
            // the copy icon puts on the clipboard.
            Text(
                text = securityResponse.value.key ?: "",
                color = purplePrimary,
                fontSize = 12.sp
            )
            UniversalWidthSpacer()

            // The clipboard manager is read from the composition locals here, because the click
            // lambda below runs outside composition and cannot read it there.
            val clipBoard = LocalClipboardManager.current
            Icon(
                painter = painterResource(R.drawable.ic_copy),
                contentDescription = "copy",
                modifier = Modifier
                    .clickable {
                        // This reads securityResponse.value at click time, so it copies the key
                        // from the latest response, or an empty string when the key is null.
                        clipBoard.setText(AnnotatedString(securityResponse.value.key ?: ""))
                        // The confirmation toast is shown on every tap, even when the copied text
                        // is empty.
                        Toast.makeText(
                            securityViewModel.appContext,
                            "کپی شد!",
                            Toast.LENGTH_SHORT
                        ).show()
                    },
                tint = Color.Unspecified
            )
        }

        UniversalSpacer()

        // The third step label uses a 15 sp prefix, where stepOne and stepTwo use 13 sp.
        val stepThree = buildAnnotatedString {
            withStyle(
                style = SpanStyle(
                    color = purplePrimary,
                    fontWeight = FontWeight.Bold,
                    fontSize = 15.sp
                )
            ) { append("\u0645\u0631\u062d\u0644\u0647 \u0633\u0648\u0645 : ") }
            withStyle(
                style = SpanStyle(
                    color = greyTextColor,
                    fontWeight = FontWeight.Bold,
                    fontSize = 12.sp
                )
            ) { append(" \u06a9\u062f \u0645\u0648\u062c\u0648\u062f \u062f\u0631 \u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646 \u0631\u0627 \u06a9\u067e\u06cc \u06a9\u0631\u062f\u0647 \u0648 \u062f\u0631 \u06a9\u0627\u062f\u0631 \u0632\u06cc\u0631 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f") }
        }
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stepThree,
            textAlign = TextAlign.Center
        )

        UniversalSpacer()

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(4.dp)
                .clip(RoundedCornerShape(12.dp))
                .border(
                    width = 0.5.dp,
                    color = greyBorderColor,
                    shape = RoundedCornerShape(12.dp)
                )
                .background(greyToggleColor),
            contentAlignment = Alignment.Center
        ) {

            // Unlike the field in DisplayRevokeSecurity, this one fills the full box width and
            // sets ImeAction.Done. No keyboard action handler is set here, so pressing Done does
            // not submit. Only the button below does.
            CustomBasicTextFieldWithPlaceHolder(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(12.dp)
                    .align(Alignment.CenterStart),
                value = userInput,
                onValueChange = { value: TextFieldValue -> userInput.value = value },
                placeholder = "\u06a9\u062f \u062a\u0627\u06cc\u06cc\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f",
                visualTransformation = TextFieldTransformation(VisualTransformationState.Convert),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                )
            )

        }

        UniversalSpacer(height = 12.dp)

        // Submits through the same view-model call as the revoke button. The screen itself passes
        // only the code, not which action is meant.
        Box(
            modifier = Modifier
                .fillMaxWidth(0.5f)
                .background(greenPrimary, RoundedCornerShape(12.dp))
                .clickable { securityViewModel.handleUserSecurity(userInput.value.text) },
            contentAlignment = Alignment.TopStart
        ) {

            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp, vertical = 6.dp),
                text = "\u062b\u0628\u062a \u06a9\u062f \u0648 \u0641\u0639\u0627\u0633\u0627\u0632\u06cc",
                color = whitePrimary,
                textAlign = TextAlign.Center

            )

        }

        UniversalSpacer(height = 12.dp)
    }

}

/**
 * Shows a Base64-encoded image, here the QR code, by wrapping a platform ImageView in Compose at a
 * fixed 200 dp size.
 */
@Composable
fun DisplayQrCode(data: String) {
    // factory runs once to create the view. update runs after that and again when recomposition
    // brings a new data value, so a later response replaces the image shown.
    AndroidView(
        modifier = Modifier.size(200.dp),
        factory = { context ->
            val imageView = ImageView(context).apply {
                // MATCH_PARENT makes the ImageView fill the 200 dp box that the modifier gives it.
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                try {
                    // Base64.decode throws IllegalArgumentException on malformed input. The catch
                    // turns that into a log line and leaves the view without a new bitmap.
                    val decodedString: ByteArray = Base64.decode(data, Base64.DEFAULT)
                    // decodeByteArray returns null when the bytes are not a supported image,
                    // including an empty array. setImageBitmap(null) then clears the view instead
                    // of throwing.
                    val decodedByte = BitmapFactory.decodeByteArray(
                        decodedString,
                        0,
                        decodedString.size
                    )
                    setImageBitmap(decodedByte)
                } catch (e: Exception) {
                    Log.e("TAG", "DisplayQrCode: $e")
                }
            }
            imageView
        },
        update = {
            try {
                // The same decode as in factory. It runs here so that changes to data after the
                // view exists are shown too.
                val decodedString: ByteArray = Base64.decode(data, Base64.DEFAULT)
                val decodedByte = BitmapFactory.decodeByteArray(
                    decodedString,
                    0,
                    decodedString.size
                )
                it.setImageBitmap(decodedByte)
            } catch (e: Exception) {
                Log.e("TAG", "DisplayQrCode: $e")
            }
        }
    )
}

/**
 * Title row with a shield icon and a label, followed by two spacers. All of these are emitted
 * straight into the caller's layout, so in SecurityScreen they stack inside the Card above the
 * panel.
 */
@Composable
fun DisplaySecurityHeader() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {

        // Color.Unspecified keeps the drawable's own colours instead of tinting it with the
        // content colour.
        Icon(
            painter = painterResource(R.drawable.ic_shield),
            contentDescription = "",
            modifier = Modifier.padding(
                start = 0.dp,
                top = 4.dp,
                end = 0.dp,
                bottom = 0.dp
            ),
            tint = Color.Unspecified
        )

        Spacer(modifier = Modifier.width(8.dp))

        Text(
            text = "\u0634\u0646\u0627\u0633\u0627\u06cc\u06cc \u062f\u0648 \u0639\u0627\u0645\u0644\u06cc",
            fontSize = 15.sp
        )

    }
    // This call passes a colour and a 0.5 dp size, unlike the plain UniversalSpacer() call below
    // it.
    UniversalSpacer(greyTextColor, 0.5.dp)

    UniversalSpacer()
}
