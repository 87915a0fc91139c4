package com.lorrodex.util

import android.content.Intent
import androidx.compose.runtime.MutableState
import com.lorrodex.ui.activities.MainActivity
import com.lorrodex.ui.activities.SplashActivity
import kotlinx.coroutines.delay

suspend fun delayAndNavigateUserToHome(
    activity: SplashActivity,
    visible: MutableState<Boolean>
) {
    activity.startActivity(Intent(activity, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION))
    activity.overridePendingTransition(0, 0)
    // MainActivity is started without animation, then splash content stays visible 800 ms before
    // hiding.
    delay(800)
    visible.value = false

}
