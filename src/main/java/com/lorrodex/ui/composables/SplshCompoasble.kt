/*
 * Draws the full colored app logo as a 154 dp square, centered horizontally inside a Box supplied
 * by the caller.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.lorrodex.R

@Composable
fun DisplaySplashScreen(boxScope: BoxScope) {

    // The BoxScope is passed in because align is only reachable inside that scope; with(boxScope)
    // lets the Row center itself within the parent Box.
    Row(modifier = with(boxScope) { Modifier.fillMaxWidth().align(Alignment.Center) }, horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {

        // Color.Unspecified keeps the drawable's own colors rather than applying the default icon
        // tint.
        Icon(imageVector = ImageVector.vectorResource(R.drawable.ic_full_app_logo_colored), modifier = Modifier.size(154.dp), contentDescription = "", tint = Color.Unspecified)
    }
}
