/*
 * Draws the notification bell. It picks one of two drawables from a shared boolean state, so the
 * icon switches whenever that state changes.
 */
package com.lorrodex.ui.composables

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.lorrodex.R

import kotlin.jvm.functions.Function2

internal class NotificationIcon(
    private val displayNotificationAlarm: State<Boolean>
) {
    @Composable
    operator fun invoke() {
        // A false value shows ic_notif and a true value shows ic_has_notification. Reading the
        // value here recomposes the icon when it changes. Color.Unspecified keeps the drawable's
        // own colours.
        Icon(
            painterResource(
                if (!displayNotificationAlarm.value) R.drawable.ic_notif else R.drawable.ic_has_notification
            ),
            contentDescription = "",
            modifier = Modifier
                .padding(6.dp),
            tint = Color.Unspecified
        )
    }
}
