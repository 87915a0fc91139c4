/*
 * Registers the notification channel and posts the message's title and text through
 * NotificationManager, one call per message.
 */
package com.lorrodex.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import com.lorrodex.R
import com.lorrodex.model.response.privateNotification.PrivateMessage

/**
 * Shows a private message as a system notification on the NotificationID channel.
 */
class NotificationService(private val context: Context) {
    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun showBasicNotification(message: PrivateMessage?) {
        // Runs on every call; creating a channel whose id already exists does not change its
        // importance.
        notificationManager.createNotificationChannel(
            NotificationChannel(NotificationID, APP_NAME, NotificationManager.IMPORTANCE_HIGH)
        )
        val notification = NotificationCompat.Builder(context, NotificationID)
            .setContentTitle(message?.titleMessage)
            .setContentText(message?.message)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .build()
        // The message id is the notification id, so a later message with the same id replaces the
        // earlier one; a null message uses 0 and shows no title or text.
        notificationManager.notify(message?.id ?: 0, notification)
    }
}
