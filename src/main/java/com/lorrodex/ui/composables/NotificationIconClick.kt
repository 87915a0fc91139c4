/*
 * Wraps the notification click callback as a Function0, forwarding every call.
 */
package com.lorrodex.ui.composables

internal class NotificationIconClick(
    private val onNotificationClicked: () -> Unit
) : Function0<Unit> {
    override fun invoke() = onNotificationClicked()
}
