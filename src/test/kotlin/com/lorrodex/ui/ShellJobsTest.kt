package com.lorrodex.ui

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.lorrodex.R
import com.lorrodex.TestApp
import com.lorrodex.stepUntilTrue
import com.lorrodex.stub.StubServer
import com.lorrodex.ui.activities.MainActivity
import com.lorrodex.util.MyWorker
import com.lorrodex.util.errorReport.CrashReportingTree
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.UUID
import java.util.concurrent.Executor

/**
 * The signed-in shell against the stub: private messages as system notifications, the periodic worker; crash reporting.
 * WorkManager never runs a worker here: Robolectric's applicationInfo.processName is null, so its greedy
 * scheduler takes the process for a secondary one, and the JobScheduler shadow starts no job. So the poll
 * alone posts in MainActivity, and MyWorker.doWork is called directly with this test's application.
 * WorkManager's one instance stays for the JVM (made by the first startProviders, maybe for an earlier
 * test's application): the enqueue is checked on it by the new work id that MainActivity's REPLACE leaves.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h2400dp")
class ShellJobsTest {
    companion object {
        private lateinit var stub: StubServer

        @BeforeClass @JvmStatic
        fun startStub() {
            stub = TestApp.startStub()
        }

        @AfterClass @JvmStatic
        fun stopStub() = stub.stop()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val context get() = ApplicationProvider.getApplicationContext<Context>()

    private val notifications get() = shadowOf(context.getSystemService(NotificationManager::class.java))

    private fun workerTag(): List<WorkInfo> = WorkManager.getInstance(context).getWorkInfosForUniqueWork("workerTag").get()

    @Test
    fun aSignedInMainActivityEnqueuesTheWorker() {
        TestApp.signIn(stub, "09120000171")
        val before = workerTag().map { it.id }
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.stepUntilTrue("workerTag enqueued") { workerTag().any { it.id !in before && "workerTag" in it.tags && it.state == WorkInfo.State.ENQUEUED } }
        }
    }

    @Test
    fun aPrivateMessageAddedOnTheStubIsShownAsANotificationAndMarkedSent() {
        val phone = "09120000173"
        TestApp.signIn(stub, phone)
        ActivityScenario.launch(MainActivity::class.java).use {
            val id = stub.addPrivateMessage(phone, "واریز", "واریز شما انجام شد")
            compose.stepUntilTrue("the notification") { notifications.getNotification(id) != null }
            assertEquals("واریز", notifications.getNotification(id).extras.getString(Notification.EXTRA_TITLE))
            assertEquals(true, stub.records(phone, "messages").single()["sended"])
        }
    }

    @Test
    fun theWorkerPostsTheLatestPrivateMessage() {
        val phone = "09120000172"
        TestApp.signIn(stub, phone)
        val older = stub.addPrivateMessage(phone, "پیام اول", "متن اول")
        val latest = stub.addPrivateMessage(phone, "پیام دوم", "متن دوم")
        assertEquals(ListenableWorker.Result.success(), runBlocking { MyWorker(context, workerParameters()).doWork() })
        assertEquals("پیام دوم", notifications.getNotification(latest).extras.getString(Notification.EXTRA_TITLE))
        assertNull(notifications.getNotification(older))
        assertEquals(listOf(false, true), stub.records(phone, "messages").map { it["sended"] })
    }

    @Test
    fun anUncaughtErrorIsWrittenToCrashTxtAndHandedOn() {
        assertSame(context, (Thread.getDefaultUncaughtExceptionHandler() as CrashReportingTree).context)
        val handedOn = mutableListOf<Throwable>()
        val error = IllegalStateException("crash of ShellJobsTest")
        CrashReportingTree(context) { _, e -> handedOn += e }.uncaughtException(Thread.currentThread(), error)
        val dir = context.externalMediaDirs.firstOrNull()?.let { File(it, context.getString(R.string.app_name)) }?.takeIf { it.exists() } ?: context.filesDir
        assertTrue(File(dir, "crashTxt.txt").readText().contains("crash of ShellJobsTest"))
        assertSame(error, handedOn.single())
    }

    /** What WorkManager hands a worker, built for this test's application (see the class comment). */
    private fun workerParameters(): WorkerParameters {
        val direct = Executor { it.run() }
        return WorkerParameters(UUID.randomUUID(), Data.EMPTY, listOf("workerTag"), WorkerParameters.RuntimeExtras(), 0, 0,
            direct, Dispatchers.Default, WorkManagerTaskExecutor(direct),
            object : WorkerFactory() { override fun createWorker(c: Context, name: String, p: WorkerParameters) = null },
            { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() })
    }
}
