/*
 * Places a fixed whitePrimary text label and then the ic_fingerprint drawable side by side as
 * children of the calling Row.
 */
package com.lorrodex.ui.activities

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.lorrodex.R
import com.lorrodex.ui.theme.whitePrimary

@Composable
fun RowScope.SplashRetryContent() {
    Text(text = "دوباره امتحان کنید", color = whitePrimary)
    // Unspecified tint keeps the drawable's own colors, and the empty description leaves the icon
    // unlabeled for accessibility services.
    Icon(
        painter = painterResource(id = R.drawable.ic_fingerprint),
        contentDescription = "",
        modifier = Modifier.padding(horizontal = 8.dp),
        tint = Color.Unspecified
    )
}
