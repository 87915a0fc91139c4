package com.lorrodex

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.lorrodex.di.accountManger.module.AccountMangerModule
import com.lorrodex.di.network.NetworkModule
import com.lorrodex.model.response.User
import com.lorrodex.stub.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** What the app's tests share: the stub server the app is pointed at, sign-in, screenshots. */
object TestApp {
    fun startStub(): StubServer = StubServer.start().also { System.setProperty("lorrodex.base_url", it.baseUrl()) }

    /**
     * Does Android's part that Robolectric leaves out: creates the manifest's androidx.startup
     * InitializationProvider, which initialises WorkManager (a signed-in MainActivity schedules its worker).
     * WorkManager stays initialised for the rest of the JVM, so a second start is refused and ignored.
     */
    fun startProviders() {
        runCatching { Robolectric.setupContentProvider(InitializationProvider::class.java, "com.lorrodex.androidx-startup") }
    }

    /** Signs [phone] in through the app's own calls (code sent, token asked with "User"+code), as SignUp does. */
    fun signIn(stub: StubServer, phone: String) = runBlocking {
        startProviders()
        val api = NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClientBuilder())
        api.performSignup(phone)
        val token = api.getToken(phone, "User" + stub.lastCode(phone), "").body()!!
        AccountMangerModule.provideAccountManager(ApplicationProvider.getApplicationContext<Context>())
            .addAccount(User(phone, phone, phone, token.access, token.refresh), "passwordOfAccountManager")
    }

    /** The next activity the app started, passing over the permission request that a signed-in MainActivity makes. */
    fun nextStartedActivity(): Intent? = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        .firstOrNull { it.action != "android.content.pm.action.REQUEST_PERMISSIONS" }

    fun screenshot(activity: Activity, name: String): File {
        val view = activity.window.decorView
        val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bmp))
        val out = File("target/screenshots/$name.png")
        out.parentFile.mkdirs()
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${out.absolutePath} ${bmp.width}x${bmp.height}")
        return out
    }
}

/**
 * Steps the main looper's clock (Retrofit's answers and the app's delays run on it; `waitUntil` doesn't move it)
 * and lets Compose settle, until [found] gives a value or [seconds] of real time have passed: gives that value, or null.
 */
fun <T> ComposeTestRule.stepUntil(seconds: Long = 30, found: () -> T?): T? {
    val end = System.nanoTime() + seconds * 1_000_000_000
    while (System.nanoTime() < end) {
        found()?.let { return it }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        waitForIdle()
        Thread.sleep(10)
    }
    return found()
}

/** [stepUntil] for a condition: fails the test, naming [what], if [done] doesn't come true in time. */
fun ComposeTestRule.stepUntilTrue(what: String = "the app", done: () -> Boolean) =
    assertTrue("waited for $what", stepUntil { true.takeIf { done() } } == true)
