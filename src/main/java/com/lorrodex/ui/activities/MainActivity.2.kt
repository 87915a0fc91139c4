package com.lorrodex.ui.activities

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.lorrodex.util.MyWorker
import com.lorrodex.viewModel.main.MainViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.ExperimentalCoroutinesApi
import java.util.concurrent.TimeUnit

@SuppressLint("MissingPermission")
@RequiresApi(Build.VERSION_CODES.O)
@ExperimentalAnimationApi
@ExperimentalPagerApi
@AndroidEntryPoint
class MainActivity : BaseLangActivity() {
    private val mainViewModel: MainViewModel by viewModels()

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @ExperimentalAnimationApi
    @ExperimentalCoroutinesApi
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            handleNotificationPermission(mainViewModel) // notification permission for Android 13+
            activity = this
            com.lorrodex.ui.component.UI.DisplayDashboard(this, mainViewModel)
            // This runs inside setContent and can repeat on recomposition. The unique name with
            // REPLACE keeps a single periodic request.
            initWorker(mainViewModel)
        }
    }
}

// Android 13+ requires a runtime permission for posting notifications
@RequiresApi(Build.VERSION_CODES.TIRAMISU)
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun handleNotificationPermission(mainViewModel: MainViewModel) {
    // The runtime check keeps this a no-op below Android 13 even if the annotation is ignored.
    // Logged-out users are never prompted.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && mainViewModel.isUserLoggedIn()) {
        val permission = rememberPermissionState(android.Manifest.permission.POST_NOTIFICATIONS)
        // Keyed on Unit, so the request fires once when this enters composition, not on each
        // recomposition. Nothing happens if the permission is already granted.
        LaunchedEffect(Unit) {
            if (permission.status.isGranted) {
            } else {
                permission.launchPermissionRequest()
            }
        }
    }
}

// Schedules the periodic background worker for logged-in users
fun initWorker(mainViewModel: MainViewModel) {
    if (mainViewModel.isUserLoggedIn()) {
        // WorkManager raises periodic intervals below 15 minutes to 15, so this runs at most every
        // 15 minutes.
        val myWorkRequest =
            PeriodicWorkRequest.Builder(MyWorker::class.java, 1, TimeUnit.MINUTES).addTag("workerTag")
                .build()
        WorkManager.getInstance(mainViewModel.appContext)
            .enqueueUniquePeriodicWork("workerTag", ExistingPeriodicWorkPolicy.REPLACE,
                myWorkRequest)
    }
}
