package com.lorrodex.ui.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.lorrodex.model.response.versionCheck.VersionCheck

/**
 * The update dialog of the splash: UpdateDialogContent with the store links of versionCheckEntiry.
 * An optional update (onClickDimissDialog true) can be dismissed, which goes on through onEnd; a
 * forced one cannot.
 */
@Composable
fun DisplayUpdateDialog(
    shouldUpdateDialog: MutableState<Boolean>,
    onClickDimissDialog: MutableState<Boolean>,
    openUri: (String) -> Unit,
    onEnd: () -> Unit,
    versionCheckEntiry: VersionCheck
) {
    if (shouldUpdateDialog.value) {
        Dialog(
            onDismissRequest = { if (onClickDimissDialog.value) onEnd() },
            properties = DialogProperties(
                dismissOnBackPress = onClickDimissDialog.value,
                dismissOnClickOutside = onClickDimissDialog.value
            )
        ) {
            UpdateDialogContent(versionCheck = versionCheckEntiry, onItemClicked = openUri).Content()
        }
    }
}
