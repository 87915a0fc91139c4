/*
 * Provides the photo slot and the dialog that chooses its source. The slot previews a picked Uri
 * or shows a prompt, and the dialog lowers the shared showSheet flag before reporting a gallery or
 * camera choice.
 */
package com.lorrodex.ui.composables

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import coil.compose.AsyncImage
import com.lorrodex.R
import com.lorrodex.ui.theme.GreyBorderColor
import com.lorrodex.ui.theme.GreyTextColor
import com.lorrodex.ui.theme.PurplePrimary
import com.lorrodex.ui.theme.RedPrimary
import com.lorrodex.ui.theme.UploadBackgroundColor
import com.lorrodex.util.UploadState

/**
 * The photo slot: the picked image once there is one (uri), else the add icon and useText; a tap
 * calls click (the callers open the gallery/camera sheet).
 */
@Composable
fun CustomViewForUpload(useText: String, click: () -> Unit, uri: Uri?) {
    // Padding comes before clip, background, border and clickable, so the rounded card, its border
    // and its tap area are all inset from the outer 16dp margins.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(150.dp)
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(UploadBackgroundColor)
            .border(1.dp, GreyBorderColor, RoundedCornerShape(12.dp))
            .clickable { click() },
        contentAlignment = Alignment.Center
    ) {
        if (uri != null) {
            // Crop fills the 150dp card and trims any overflow; useText doubles as the image's
            // content description.
            AsyncImage(model = uri, contentDescription = useText, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        } else {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // Unspecified tint keeps the drawable's own colours instead of the content colour.
                Icon(painter = painterResource(id = R.drawable.ic_add_with_border), contentDescription = null, modifier = Modifier.size(32.dp), tint = Color.Unspecified)
                Text(text = useText, color = GreyTextColor, fontSize = 12.sp, modifier = Modifier.padding(8.dp))
            }
        }
    }
}

/**
 * The gallery/camera choice shown while showSheet is true. A choice closes it and reports the
 * UploadState; with an image already picked it also offers to delete it (onDeleteImage(true):
 * remove the image and close).
 */
@Composable
fun CustomViewForUploadV2(
    showSheet: MutableState<Boolean>,
    onClick: (UploadState) -> Unit,
    onDeleteImage: (Boolean) -> Unit,
    imageUri: Uri?
) {
    // Tapping outside or pressing back only lowers showSheet; no callback runs in that case.
    Dialog(onDismissRequest = { showSheet.value = false }) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(12.dp))
                .padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // Shared base for each option. Each option adds its clickable before its padding, so
            // the ripple covers the padded area inside the rounded clip.
            val item = Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp))
            Text("انتخاب از گالری", color = PurplePrimary, modifier = item.clickable {
                // showSheet is lowered before onClick, so the dialog closes even when the callback
                // starts another screen or picker.
                showSheet.value = false
                onClick(UploadState.OnGalleryClicked)
            }.padding(12.dp))
            Text("گرفتن عکس با دوربین", color = PurplePrimary, modifier = item.clickable {
                showSheet.value = false
                onClick(UploadState.OnCameraClicked)
            }.padding(12.dp))
            // The delete option exists only while an image is present. Unlike the other two
            // options, it leaves showSheet untouched, so closing the dialog is left to
            // onDeleteImage.
            if (imageUri != null) {
                Text("حذف تصویر", color = RedPrimary, modifier = item.clickable { onDeleteImage(true) }.padding(12.dp))
            }
        }
    }
}
