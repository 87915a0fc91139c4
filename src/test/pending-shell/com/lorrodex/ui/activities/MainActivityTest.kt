package com.lorrodex.ui.activities

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.lorrodex.TestApp
import com.lorrodex.stub.StubServer
import com.lorrodex.util.MyWorker
import com.lorrodex.util.Screens
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.espresso.Espresso
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private lateinit var stub: StubServer
    private val phone = "09120000021"
    private val context get() = ApplicationProvider.getApplicationContext<Context>()
    private val notifications get() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun start() {
        stub = TestApp.startStub()
        TestApp.signIn(stub, phone)
    }

    @After
    fun stop() = stub.stop()

    private fun waitFor(seconds: Long, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun privateMessageBecomesASystemNotification() {
        stub.addPrivateMessage(phone, "پیام", "پیام خصوصی شما")
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForIdle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
            waitFor(20) { notifications.isNotEmpty() }
        }
        assertEquals("پیام خصوصی شما", notifications.first().extras.getString("android.text"))
    }

    @Test
    fun workerShowsTheNewPrivateMessage() {
        stub.addPrivateMessage(phone, "پیام", "از پس\u200cزمینه")
        val request = OneTimeWorkRequest.from(MyWorker::class.java)
        val work = WorkManager.getInstance(context)
        work.enqueue(request)
        waitFor(20) { work.getWorkInfoById(request.id).get()?.state == WorkInfo.State.SUCCEEDED }
        assertEquals(WorkInfo.State.SUCCEEDED, work.getWorkInfoById(request.id).get()?.state)
        assertEquals("از پس\u200cزمینه", notifications.single().extras.getString("android.text"))
    }

    @Test
    fun reportsAndSupportOpenFromTheBottomBar() {
        ActivityScenario.launch(MainActivity::class.java).use { main ->
            compose.onNodeWithText("گزارشات").performClick()
            compose.onNodeWithText("لیست دارایی").assertExists()
            compose.onNodeWithText("تاریخچه سفارشات").assertExists()
            Espresso.pressBack()
            compose.onNodeWithText("پشتیبانی").performClick()
            compose.waitForIdle()
            main.onActivity { assertEquals(Screens.Support.route, it.navController.currentDestination?.route) }
        }
    }
}
