/*
 * Function object that logs a notification id at error level.
 */
package com.lorrodex.ui.tradeNotification

import android.util.Log

object LogNotificationId : (Int) -> Unit {
    override fun invoke(id: Int) {
        Log.e("TAG", "TradeNotificationScreen: $id")
    }
}
