/*
 * One Robolectric test follows the real start path. It starts the stub, checks that the manifest's
 * launcher is SplashActivity and steps the splash until it starts an activity. It then launches
 * that intent itself and waits up to 60 s for the home screen to show a tether label, taking a
 * screenshot of each screen. The stub is stopped in finally, whether or not the asserts pass.
 */
@file:OptIn(com.google.accompanist.pager.ExperimentalPagerApi::class, androidx.compose.animation.ExperimentalAnimationApi::class)

package com.lorrodex

import android.content.Context
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.lorrodex.ui.activities.MainActivity
import com.lorrodex.ui.activities.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): the stub server, the launcher activity from the manifest, the
 * splash, then MainActivity's home with the stub's coins; screenshots in target/screenshots.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    /**
     * An empty rule: activities come from ActivityScenario, and the rule only finds nodes and
     * waits.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun launcherGoesThroughTheSplashToHomeWithTheStubsCoins() {
        val stub = TestApp.startStub()
        try {
            val context = ApplicationProvider.getApplicationContext<Context>()
            val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            assertEquals(SplashActivity::class.java.name, launch.component!!.className)
            val main = ActivityScenario.launch<SplashActivity>(launch).use { splash ->
                compose.waitForIdle()
                splash.onActivity { TestApp.screenshot(it, "splash") }
                // The splash waits on the main looper (delays on Dispatchers.Main): its clock is driven here.
                compose.stepUntil(60) { TestApp.nextStartedActivity() }
            }
            // Robolectric records the started intent instead of starting it, so the test launches
            // MainActivity from that intent itself.
            assertEquals(MainActivity::class.java.name, main!!.component!!.className)
            ActivityScenario.launch<MainActivity>(main).use { home ->
                val coins = compose.stepUntil(60) {
                    // Substring and unmerged-tree matching find the coin name inside longer texts
                    // and merged rows.
                    true.takeIf { compose.onAllNodes(hasText("تتر", substring = true), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
                }
                home.onActivity { TestApp.screenshot(it, "home") }
                // coins is null if the name never showed up in time.
                assertTrue("home shows the stub's coins", coins == true)
            }
        } finally {
            stub.stop()
        }
    }
}
