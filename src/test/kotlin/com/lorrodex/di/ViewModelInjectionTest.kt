/*
 * Checks that the activity's ViewModels come from the app's dependency wiring and reach the stub
 * server. A SplashActivity is built on a MyApplication, and two ViewModels are taken from its
 * ViewModelProvider. HomeViewModel must report no signed-in user. MainViewModel's version check
 * must bring back the stub's version, "1.0.5".
 */
@file:OptIn(com.google.accompanist.pager.ExperimentalPagerApi::class, androidx.compose.animation.ExperimentalAnimationApi::class)

package com.lorrodex.di

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.lorrodex.TestApp
import com.lorrodex.ui.activities.MyApplication
import com.lorrodex.ui.activities.SplashActivity
import com.lorrodex.viewModel.home.HomeViewModel
import com.lorrodex.viewModel.main.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ViewModelInjectionTest {

    @Test
    fun viewModelsComeFromTheAppsComponentWithTheirDependencies() {
        // The stub must be running before the activity is created, and the finally block stops it
        // even when an assertion fails.
        val stub = TestApp.startStub()
        try {
            // create() runs onCreate, so the activity is attached to the test application before
            // the type check.
            val activity = Robolectric.buildActivity(SplashActivity::class.java).create().get()
            assertTrue(activity.application is MyApplication)
            val provider = ViewModelProvider(activity)
            assertFalse(provider[HomeViewModel::class.java].isUserLoggedIn)
            val main = provider[MainViewModel::class.java]
            main.getVersionCheck()
            // The version check answers asynchronously. The loop drains the main looper and sleeps
            // until the version arrives or a 10-second deadline passes, and the assertion then
            // fails with null.
            val end = System.currentTimeMillis() + 10_000
            while (main.versionCheck.value.version == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertEquals("1.0.5", main.versionCheck.value.version)
        } finally {
            stub.stop()
        }
    }
}
