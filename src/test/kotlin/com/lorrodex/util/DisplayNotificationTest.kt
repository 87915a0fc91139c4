/*
 * Checks that displayNotification posts a PrivateMessage through Robolectric's shadow
 * NotificationManager. The notification is found under the message id, carries its title and text,
 * and uses the NotificationID channel, which is the only channel created.
 */
package com.lorrodex.util

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.lorrodex.model.response.privateNotification.PrivateMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DisplayNotificationTest {

    @Test
    fun privateMessageIsPostedAsSystemNotification() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        displayNotification(privateMessages = PrivateMessage(id = 7, titleMessage = "پیام", message = "متن"), context = context)
        val manager = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Looked up by id 7, so the message id becomes the notification id; if it did not, posted
        // would be null and the next line would throw.
        val posted = manager.getNotification(7)
        assertEquals("پیام", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("متن", posted.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(NotificationID, posted.channelId)
        assertEquals(1, manager.notificationChannels.size)
    }
}
