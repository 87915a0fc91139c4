package com.lorrodex.ui.activities

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.accompanist.pager.ExperimentalPagerApi
import com.lorrodex.ui.theme.LorroDexTheme
import com.lorrodex.viewModel.main.MainViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalPagerApi
@RequiresApi(Build.VERSION_CODES.KITKAT)
@ExperimentalAnimationApi
@AndroidEntryPoint
class SplashActivity : BaseLangActivity() {
    private val viewModel: MainViewModel by viewModels()


    /**
     * Compose state holding the last storage permission result. It is a plain field, so it resets
     * to false when the activity is recreated.
     */
    private var isRememebr: MutableState<Boolean> = mutableStateOf(false)


    // Stores the result of the permission request

    private val requestPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {

            // The launcher is a field, so it is registered before the activity starts, as the
            // Activity Result API requires. The boolean is whether the permission was granted.
            Log.e("lll", "onCreate:  $it")
            isRememebr.value = it
        }

    @ExperimentalCoroutinesApi
    @ExperimentalPagerApi
    @RequiresApi(Build.VERSION_CODES.N)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            LorroDexTheme {
                var loadedVar: MutableState<Boolean> = remember {
                    mutableStateOf(false)
                }

                // remember is not saved across recreation, so a rotation shows the deep-link
                // result again. Once loadedVar turns true, the splash is shown.
                if (intent != null && intent.dataString != null && intent.dataString.contains("result") &&  !loadedVar.value) {
                    DisplayDeepLinkResult(intent.dataString, loadedVar)
                } else {
                    DisplaySplash(viewModel, this)
                }

            }


        }


    }


    override fun onDestroy() {
        Log.e("TAGG", "onDestroy: splash ", )
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Zero for both animations suppresses the transition when leaving this screen.
        overridePendingTransition(0, 0);
    }

    private fun requestCameraPermission(act: SplashActivity) {
        Log.e("lll", "requestCameraPermission: ")
        when {
            // Check storage write permission
            ContextCompat.checkSelfPermission(
                act,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED -> {
                isRememebr.value = true
                Log.e("lll", "onCreate: granted ")


            }

            // Both this branch and the else branch launch the same request. They differ only in
            // what is logged.
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) -> {

                Log.e("lll", "onCreate: rejected")
                requestPermissionLauncher.launch(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)

            }

            else -> {

                Log.e("lll", "onCreate: is shet")
                requestPermissionLauncher.launch(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)

            }
        }


    }

}
