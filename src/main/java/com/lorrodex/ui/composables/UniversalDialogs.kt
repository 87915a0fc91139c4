/*
 * Shared dialog and header pieces: a loading overlay, a page header row and a one-button message
 * dialog. Both dialogs are driven by a Boolean state that the caller owns, and each draws only
 * while that state is true. DisplayProgressbar only reads its state, so only the caller can hide
 * it. DisplayCustomDialog writes false itself when the user closes it. The header holds no state
 * and hands back-button taps straight to onBackPress.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.lorrodex.ui.theme.PurplePrimary
import com.lorrodex.ui.theme.WhitePrimary

/**
 * The loading overlay: a dialog the user cannot dismiss, showing the loading animation while
 * showProgressBar is true.
 */
@Composable
fun DisplayProgressbar(showProgressBar: State<Boolean>) {
    // Reading value here subscribes this composable, so when the caller's state turns false the
    // dialog leaves composition on the next recomposition.
    if (showProgressBar.value) {
        // With an empty onDismissRequest and both dismiss flags off, neither the back button nor
        // an outside tap can close the overlay.
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
        ) {
            // The loading animation is a classic Android view created by UniversalImageFactory and
            // passed to UniversalImageUpdate on recomposition, shown at a fixed 80 dp.
            AndroidView(factory = UniversalImageFactory, modifier = Modifier.size(80.dp), update = UniversalImageUpdate)
        }
    }
}

/**
 * Page header: a back button (at the start, so on the right in RTL), then the page icon and title.
 */
@Composable
fun DynamicToolbarHeader(id: Int, title: String, onBackPress: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(WhitePrimary)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = onBackPress) {
            Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = PurplePrimary)
        }
        // Color.Unspecified leaves the drawable's own colours untouched; id must name a drawable
        // that painterResource can load.
        Icon(painter = painterResource(id = id), contentDescription = null, modifier = Modifier.size(24.dp), tint = Color.Unspecified)
        Spacer(modifier = Modifier.size(8.dp))
        Text(text = title, color = PurplePrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * Shows message while closeDialog is true; the button closes it (closeDialog = false) and runs
 * onClick, a tap outside only closes it.
 */
@Composable
fun DisplayCustomDialog(message: String, closeDialog: MutableState<Boolean>, onClick: () -> Unit) {
    if (closeDialog.value) {
        // Back or an outside tap only sets closeDialog to false; onClick does not run on that
        // path.
        Dialog(onDismissRequest = { closeDialog.value = false }) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White, RoundedCornerShape(8.dp))
                    .padding(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                UniversalSpacer()
                Text(text = message, color = PurplePrimary, fontSize = 14.sp, textAlign = TextAlign.Center)
                UniversalSpacer(height = 16.dp)
                // closeDialog is cleared before onClick runs, so if onClick sets it back to true,
                // that later write wins and the dialog stays open.
                Button(
                    onClick = {
                        closeDialog.value = false
                        onClick()
                    },
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(PurplePrimary)
                ) {
                    Text(text = "تایید", color = WhitePrimary)
                }
            }
        }
    }
}
