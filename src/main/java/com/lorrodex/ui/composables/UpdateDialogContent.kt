/*
 * Renders an update prompt card with the app logo, two centred text lines, then a lazy list of
 * update links built from a VersionCheck. Data flows from versionCheck through generateUpdateItems
 * into UpdateListContent, which hands each entry to UpdateItemContent. The onItemClicked callback
 * is passed unchanged down that chain and fires when a row is tapped.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lorrodex.R
import com.lorrodex.model.response.versionCheck.VersionCheck
import com.lorrodex.ui.theme.greyTextColor
import com.lorrodex.ui.theme.purplePrimary
import com.lorrodex.util.generateUpdateItems
import com.lorrodex.util.getWidthOfScreen

class UpdateDialogContent(
    private val versionCheck: VersionCheck,
    private val onItemClicked: (String) -> Unit,
) {
    @Composable
    fun Content() {
        // Modifier order matters here: background comes before padding, so the white rounded fill
        // also covers the 15 dp inset. Width is the value of getWidthOfScreen() divided by 1.5,
        // e.g. 360 becomes 240 dp.
        Column(
            modifier = Modifier.background(
                Color.White,
                shape = RoundedCornerShape(18.dp)
            )
                .padding(15.dp)
                .width((getWidthOfScreen() / 1.5).dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(painter = painterResource(id = R.drawable.ic_full_app_logo_colored), contentDescription = "appLOGO")
            UniversalSpacer(height = 16.dp)
            Text(
                text = "سینا\u200cتتر به\u200cروز شد, تو هم به\u200cروز ترید کن !",
                color = purplePrimary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            UniversalSpacer()
            Text(
                text = "از لینک های زیر میتونید اپلیکیشن سیناتتر رو  دانلود کنید و نسخه خودتون رو بروز کنید.",
                color = greyTextColor,
                fontSize = 10.sp,
                textAlign = TextAlign.Center

            )
            UniversalSpacer(height = 24.dp)
            // Produces the entries shown below, and their count sets how many rows the lazy list
            // registers.
            val updateItems = generateUpdateItems(versionCheck = versionCheck)
            LazyColumn {
                val updateList = UpdateListContent(list = updateItems, onItemClicked = onItemClicked)
                // with brings UpdateListContent's LazyListScope member extension into scope, so
                // Content() registers the rows on this LazyColumn.
                with(updateList) {
                    Content()
                }
            }
        }
    }
}
