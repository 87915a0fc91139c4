/*
 * Click callback that passes the alarm's id, or 0 when absent, to a delete handler.
 */
package com.lorrodex.ui.tradeNotification

import com.lorrodex.model.response.tradeNotification.Alarms

class DeleteClickAction(
    private val onDeleteClick: (id: Int) -> Unit,
    private val alarms: Alarms?
) : () -> Unit {
    override fun invoke() {
        onDeleteClick.invoke(alarms?.id ?: 0)
    }
}
