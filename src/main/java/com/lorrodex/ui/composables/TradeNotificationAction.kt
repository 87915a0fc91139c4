/*
 * Wraps the notification-click callback, forwarding each invocation unchanged.
 */
package com.lorrodex.ui.composables

internal class TradeNotificationAction(
    private val onTradeNotificationClicked: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onTradeNotificationClicked()
    }
}
