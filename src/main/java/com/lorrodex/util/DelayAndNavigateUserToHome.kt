/*
 * Two ways to move from the splash screen to MainActivity. The suspend version starts MainActivity
 * at once with no transition animation and hides the splash content 800 ms later. The other
 * version launches its own coroutine, waits the given delay, then hides the content and starts
 * MainActivity on the main thread, and finishes the splash activity 800 ms after that.
 */
@file:OptIn(com.google.accompanist.pager.ExperimentalPagerApi::class, androidx.compose.animation.ExperimentalAnimationApi::class)

package com.lorrodex.util

import android.content.Intent
import androidx.compose.runtime.MutableState
import com.lorrodex.ui.activities.MainActivity
import com.lorrodex.ui.activities.SplashActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun delayAndNavigateUserToHome(
    activity: SplashActivity,
    visible: MutableState<Boolean>
) {
    activity.startActivity(Intent(activity, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION))
    // Passing 0 for both enter and exit animations turns off the transition animation for the
    // activity just started.
    activity.overridePendingTransition(0, 0)
    delay(800)
    visible.value = false

}

fun delayAndNavigateUserToHome(
    splashActivity: SplashActivity, isVisiable: MutableState<Boolean>, delay: Long
) {
    CoroutineScope(Dispatchers.IO).launch {
        delay(delay)
        // isVisiable and startActivity touch the UI, so they switch to Main while the waits stay off
        // it.
        withContext(Dispatchers.Main) {
            isVisiable.value = false
            splashActivity.startActivity(Intent(splashActivity, MainActivity::class.java))
        }
        delay(800)
        splashActivity.finish()
    }
}
