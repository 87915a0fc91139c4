/*
 * Draws a notification bell icon whose drawable reflects the alarm's on/off state.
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
import com.lorrodex.model.response.tradeNotification.Alarms

@Composable
fun NotifIcon(alarms: Alarms?) {
    // Only the exact string "on" selects the on icon; a null alarm, a null state or any other
    // value shows the off icon.
    Icon(
        painter = painterResource(
            id = if (alarms?.state == "on")
                R.drawable.ic_notif_on
            else
                R.drawable.ic_notif_off
        ),
        contentDescription = "notif",
        modifier = Modifier.padding(2.dp),
        tint = Color.Unspecified,
    )
}
