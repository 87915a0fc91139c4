/*
 * Holds a reusable composable lambda that draws the delete drawable as an icon.
 */
package com.lorrodex.ui.tradeNotification

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.lorrodex.R

/**
 * Color.Unspecified keeps the drawable's own colours instead of tinting; 2dp padding surrounds it.
 */
val deleteIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_delet),
        contentDescription = "delete",
        modifier = Modifier.padding(2.dp),
        tint = Color.Unspecified,
    )
}
