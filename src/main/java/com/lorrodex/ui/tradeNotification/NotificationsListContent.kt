/*
 * Fills a lazy list with one row per alarm read from the observed notification state, wires each
 * row's delete and switch callbacks to the view model, and pads short lists with trailing space.
 */
package com.lorrodex.ui.tradeNotification

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp

import com.lorrodex.model.response.tradeNotification.TradeNotification
import com.lorrodex.ui.composables.UniversalSpacer
import com.lorrodex.viewModel.tradeNotification.TradeNotificationViewModel

class NotificationsListContent(
    private val userNotifications: State<TradeNotification>,
    private val tradeNotificationViewModel: TradeNotificationViewModel
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // A null alarm list is treated as empty, so no rows are built and only the spacer is
        // added.
        val listAlarms = userNotifications.value.listAlarms ?: emptyList()
        lazyColumn.items(listAlarms.size) {
            // isLastItem is true only for the last index; each callback receives the id from the
            // item's click action.
            DisplayNotificationItem(
                alarms = listAlarms[it],
                isLastItem = it == listAlarms.size - 1,
                onDeleteClick = {
                    tradeNotificationViewModel.deleteNotification(id = it)
                },
                onSwitchStateClick = {
                    tradeNotificationViewModel.switchNotificationState(id = it)
                }
            )
        }

        // Extra bottom space when the list is short
        if (listAlarms.size < 3) {
            // With 0, 1 or 2 alarms, one extra 100dp spacer item follows the rows; with three or
            // more alarms, none is added.
            lazyColumn.item {
                UniversalSpacer(height = 100.dp)
            }
        }
    }
}
