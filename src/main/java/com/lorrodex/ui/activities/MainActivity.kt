/*
 * Builds the main Compose UI. onCreate starts the view model's updates, then composes a themed
 * tree that asks for notification permission, schedules the background worker for logged-in users
 * and shows a right-to-left Scaffold. The bottom bar and drawer share the view model, and the
 * bottom bar, drawer and navigation host share one NavHostController created during composition.
 */
package com.lorrodex.ui.activities

import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.lorrodex.ui.composables.BottomBar
import com.lorrodex.ui.composables.DrawerContent
import com.lorrodex.ui.theme.LorroDexTheme
import com.lorrodex.util.LocaleUtils
import com.lorrodex.util.MainNavigation
import com.lorrodex.util.MyWorker
import com.lorrodex.util.listOfBottomNavigation
import com.lorrodex.viewModel.main.MainViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.TimeUnit

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    /**
     * Created lazily and scoped to the activity, so the same instance survives configuration
     * changes while onCreate runs again.
     */
    val mainViewModel:MainViewModel by viewModels()
    /**
     * Assigned only during composition, so reading it earlier throws
     * UninitializedPropertyAccessException; rememberNavController keeps one controller across
     * recompositions.
     */
    lateinit var navController:NavHostController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs on every onCreate, including recreation, against the retained view model.
        mainViewModel.startUpdates()

        setContent {
            LorroDexTheme {

                // Called during composition, so these calls repeat whenever this content
                // recomposes.
                handleNotificationPermission(mainViewModel)
                initWorker(mainViewModel)

                LocaleUtils.setLocale(LocalContext.current)
                val scaffoldState = rememberScaffoldState()
                navController = rememberNavController()

                // Forces right-to-left layout for the whole Scaffold, whatever the device locale.
                CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl)
                {
                    // With zero elevation and transparent colors, the drawer surface draws nothing
                    // itself, so DrawerContent supplies all its visuals; the content receives the
                    // Scaffold's inner padding as it.
                    Scaffold(modifier = Modifier.fillMaxSize(),
                        scaffoldState = scaffoldState,
                        bottomBar = { BottomBar(mainViewModel,navController,null,listOfBottomNavigation) },
                        drawerContent = { DrawerContent(this@MainActivity,mainViewModel,scaffoldState,navController) },
                        drawerElevation = 0.dp,
                        drawerBackgroundColor = Color.Transparent,
                        drawerContentColor = Color.Transparent,
                        content = { MainNavigation(navController = navController,scaffoldState,it,this)}
                    )
                }
            }
        }
    }

    /**
     * Only delegates, so back behaves as in the base activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }

}

// Android 13+ requires a runtime permission for posting notifications
@RequiresApi(Build.VERSION_CODES.TIRAMISU)
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun handleNotificationPermission(mainViewModel: MainViewModel) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && mainViewModel.isUserLoggedIn()) {
        val permission = rememberPermissionState(android.Manifest.permission.POST_NOTIFICATIONS)
        // Keyed on Unit, so the check runs once per entry into composition; if permission is not
        // granted, the system request dialog is shown.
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
        // WorkManager raises periodic intervals below its 15-minute minimum, so this one-minute
        // request runs at most every 15 minutes.
        val myWorkRequest =
            PeriodicWorkRequest.Builder(MyWorker::class.java, 1, TimeUnit.MINUTES).addTag("workerTag")
                .build()
        // REPLACE cancels existing work under this unique name before enqueuing, so repeated calls
        // leave one scheduled worker.
        WorkManager.getInstance(mainViewModel.appContext)
            .enqueueUniquePeriodicWork("workerTag", ExistingPeriodicWorkPolicy.REPLACE,
                myWorkRequest)
    }
}
