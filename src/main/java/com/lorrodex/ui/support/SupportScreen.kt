/*
 * Fills the screen with a light grey column holding a single CustomWebView that loads a fixed web
 * address. The column adds nothing beyond background, top-start placement and the view's bottom
 * padding.
 */
package com.lorrodex.ui.support

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lorrodex.ui.composables.CustomWebView
import com.lorrodex.ui.theme.GreySupportColor

@Composable
fun SupportScreen() {
    Column(
        modifier =
        Modifier
            .fillMaxSize()
            .background(GreySupportColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only the bottom edge is padded, by 28 dp, so the web view's top and sides meet the
        // column directly.
        CustomWebView(
            modifier = Modifier
                .padding(bottom = 28.dp),
            url = "https://www.goftino.com/c/YOUR_WIDGET_ID"
        )
    }
}
