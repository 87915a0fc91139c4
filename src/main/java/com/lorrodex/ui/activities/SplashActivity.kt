/*
 * Runs the launch screen in one of two modes: a payment-result card when the launch intent's data
 * string contains "result", or a Lottie splash animation while MainViewModel loads user security
 * details and a version check. When the animation ends, the version from the API is compared with
 * the built-in "1.0.5" to decide whether to show an update dialog, which cannot be dismissed when
 * the major number is newer. Without a dialog, or after it ends, sendUserToHomePage waits 500 ms
 * and then either shows a strong-biometric prompt to a logged-in user or calls
 * delayAndNavigateUserToHome. A biometric error or mismatch reveals a re-login button that shows
 * the prompt again. The steps share state only through remembered MutableState flags inside
 * DisplaySplash.
 */
@file:OptIn(com.google.accompanist.pager.ExperimentalPagerApi::class, androidx.compose.animation.ExperimentalAnimationApi::class)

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
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.bugsnag.android.Bugsnag
import com.google.accompanist.pager.ExperimentalPagerApi
import com.lorrodex.R
import com.lorrodex.ui.composables.DisplayUpdateDialog
import com.lorrodex.ui.composables.UniversalSpacer
import com.lorrodex.ui.theme.LorroDexTheme
import com.lorrodex.ui.theme.backGroundGreyPrimary
import com.lorrodex.ui.theme.greenPrimary
import com.lorrodex.ui.theme.greyTextColor
import com.lorrodex.ui.theme.loadingBackground
import com.lorrodex.ui.theme.purplePrimary
import com.lorrodex.ui.theme.redPrimary
import com.lorrodex.ui.theme.whitePrimary
import com.lorrodex.util.convertNumberToPersian
import com.lorrodex.util.delayAndNavigateUserToHome
import com.lorrodex.viewModel.main.MainViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The permission launcher is registered in a field initializer because registerForActivityResult
 * has to be called before the activity reaches the started state.
 */
@ExperimentalPagerApi
@RequiresApi(Build.VERSION_CODES.KITKAT)
@ExperimentalAnimationApi
@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity() {
    /**
     * Activity-scoped view model, handed to DisplaySplash so the composables and the navigation
     * helper all use the same instance.
     */
    private val viewModel: MainViewModel by viewModels()


    /**
     * Holds the outcome of the storage permission check: it is set to true when the permission is
     * already held or when the user grants it through the launcher.
     */
    private var isRememebr: MutableState<Boolean> = mutableStateOf(false)


    // Stores the result of the permission request

    private val requestPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {

            // The contract passes true when the user grants the permission and false otherwise,
            // and that value is copied into isRememebr.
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
                // Remembered so that after the user taps continue on the result card, the flag
                // stays true across recompositions and the screen switches to the splash flow.
                var loadedVar: MutableState<Boolean> = remember {
                    mutableStateOf(false)
                }

                // Shows the result card only while the intent carries a data string containing
                // "result" and the card has not yet been dismissed; the !! is covered by the
                // preceding null check.
                if (intent != null && intent.dataString != null && intent.dataString!!.contains("result") &&  !loadedVar.value) {
                    DisplayDeepLinkResult(intent.dataString, loadedVar)
                } else {
                    // The activity itself is passed down so the biometric callbacks and the
                    // navigation helper can act on it.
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
        // Passing 0 for both animations removes the transition animation when this activity is
        // paused.
        overridePendingTransition(0, 0);
    }

    /**
     * Checks WRITE_EXTERNAL_STORAGE. If it is already granted, isRememebr is set without
     * prompting. Both other branches launch the same request and differ only in what they log, so
     * showing the rationale changes nothing apart from the log line.
     */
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

/**
 * Success is decided by a plain substring test: "result?failed" gives false and the red failure
 * icon, any string containing "success" gives true, and a null string also counts as success.
 */
@Composable
fun DisplayDeepLinkResult(dataString: String?, result: MutableState<Boolean>) {
    val isSuccess: Boolean
    if (dataString != null) {
        isSuccess = dataString.contains("success")
    } else {
        isSuccess = true
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backGroundGreyPrimary),

        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp)
                .wrapContentHeight(),
            colors = CardDefaults.cardColors(
                containerColor = whitePrimary,
            ),

            ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,

            ) {
                UniversalSpacer(height = 24.dp)
                Icon(
                    painter = painterResource(id = if (isSuccess) R.drawable.ic_success else R.drawable.ic_failed),
                    contentDescription = "paymentResult",
                    tint = if (isSuccess) greenPrimary else redPrimary
                )
                UniversalSpacer(height = 24.dp)
                Text(
                    text = if (isSuccess) "پرداخت شما موفق بود" else "پرداخت شما ناموفق بود",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
                UniversalSpacer(height = 24.dp)
                // Sets the caller's loadedVar to true, which fails the check in SplashActivity and
                // brings up DisplaySplash in place of this card.
                Button(
                    onClick = {
                        result.value = true
                    },
                    modifier = Modifier.fillMaxWidth(.5f),
                    colors = ButtonDefaults.buttonColors(containerColor = if (isSuccess) greenPrimary else redPrimary)
                ) {
                    SplashContinueLabel()
                }
                UniversalSpacer(height = 24.dp)
            }
        }

    }
}

/**
 * Drives the splash flow. Data loads, biometric availability, the update decision and navigation
 * are all linked through remembered MutableState flags, so every callback below changes state that
 * recomposition picks up.
 */
@Composable
fun DisplaySplash(viewModel: MainViewModel, splashActivity: SplashActivity) {
    // Nothing is drawn unless this is true; it is handed to delayAndNavigateUserToHome on every
    // navigation path.
    val isVisiable = remember { mutableStateOf(true) }
    if (isVisiable.value) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(loadingBackground),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Keyed on Unit, so both loads start once when this block enters composition, not on
            // every recomposition.
            LaunchedEffect(Unit) {
                viewModel.getUserSecurityDetail()
                viewModel.getVersionCheck()
            }
            // The re-login button needs both animationFinished and displayAuthButton.
            // onClickDimissDialog starts as true and is set to false only when the major version
            // is newer, which makes the update dialog impossible to dismiss.
            val animationFinished = remember { mutableStateOf(false) }
            val displayAuthButton = remember { mutableStateOf(false) }
            val onClickDimissDialog = remember { mutableStateOf(true) }
            val shouldDisplayUpdateDialog = remember {
                mutableStateOf(false)
            }
            val context = LocalContext.current
            val uriHandler = LocalUriHandler.current

            // The animation callback reads this only once, when the animation ends. If the version
            // check has not finished by then, version is null, falls back to "0.0" and no dialog
            // is shown.
            val versionCheck = viewModel.versionCheck.collectAsState()

            val manager = remember {
                BiometricManager.from(context)
            }
            // Computed once per composition. It is true only when canAuthenticate returns
            // BIOMETRIC_SUCCESS for strong biometrics, so a device with no enrolled fingerprint
            // goes straight to the home page.
            val isAvailable = remember {
                manager.canAuthenticate(
                    BiometricManager.Authenticators.BIOMETRIC_STRONG
                )
            } == BiometricManager.BIOMETRIC_SUCCESS

            val executor = remember {
                ContextCompat.getMainExecutor(context)
            }

            // Not remembered, so a new prompt is built on each recomposition. LocalContext has to
            // be a FragmentActivity, otherwise the cast throws.
            val biometricPrompt = BiometricPrompt(
                context as FragmentActivity,
                executor,
                object : BiometricPrompt.AuthenticationCallback() {
                    // Called for unrecoverable errors and for cancellation, including a tap on the
                    // negative button, so the user can try again from the re-login button.
                    override fun onAuthenticationError(
                        errorCode: Int,
                        errString: CharSequence
                    ) {
                        super.onAuthenticationError(errorCode, errString)
                        displayAuthButton.value = true
                    }

                    // Hides the re-login button and navigates with a delay of 0 ms.
                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        super.onAuthenticationSucceeded(result)
                        displayAuthButton.value = false
                        delayAndNavigateUserToHome(
                            splashActivity = splashActivity,
                            isVisiable = isVisiable,
                            0L
                        )
                    }
                    // Called for a biometric that does not match while the prompt stays open; the
                    // button appears behind it.
                    override fun onAuthenticationFailed() {
                        super.onAuthenticationFailed()
                        displayAuthButton.value = true
                    }
                })

            // Only strong biometrics are allowed, and without device credentials the builder
            // requires a negative button text, so that call cannot be left out.
            val promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setAllowedAuthenticators(
                    BiometricManager.Authenticators.BIOMETRIC_STRONG
                )
                .setTitle(
                    "ورود با اثر انگشت"
                )
                .setSubtitle(
                    "حسگر را لمس کنید"
                )
                .setNegativeButtonText(
                    "انصراف"
                )
                .build()
            Box(Modifier.fillMaxSize()) {
                // The callback runs once, after the animation has reached full progress.
                AnimatedPreloader(modifier = Modifier.fillMaxSize()) {
                    animationFinished.value = true
                    val currentVersion = versionCheck.value.version?:"0.0"
                    // Needs at least five characters and a dot: "1.1.0" is parsed, but "1.1" and
                    // the "0.0" fallback are skipped.
                    if (currentVersion.length >= 5 && currentVersion.contains(".")) {
                        try {
                            val apiParts = currentVersion.split(".")
                            // The app's own version is fixed here and has to stay equal to the
                            // label shown at the bottom of the screen.
                            val appParts = "1.0.5".split(".")

                            // Compare major versions
                            val apiMajor = apiParts[0].toInt()
                            val appMajor = appParts[0].toInt()

                            // If API minor version is newer, show dialog
                            if (apiParts[1].toInt() > appParts[1].toInt()) {
                                shouldDisplayUpdateDialog.value = true
                            }

                            // If API major version is newer, show forced update dialog
                            if (apiMajor > appMajor) {
                                shouldDisplayUpdateDialog.value = true
                                onClickDimissDialog.value = false
                            }
                        } catch (e: Exception) {
                            // If parsing fails, just don't show the dialog
                            Bugsnag.notify(Throwable("Splash-Version  ${e.message}"))
                            // Reached when a part is not a number or a segment is missing; at that
                            // point neither branch has set the flag yet.
                            shouldDisplayUpdateDialog.value = false
                        }
                    }
                    // Without a dialog the flow continues immediately; otherwise it waits until
                    // the dialog calls onEnd.
                    if (shouldDisplayUpdateDialog.value.not()) {
                        sendUserToHomePage(
                            viewModel,
                            promptInfo,
                            biometricPrompt,
                            isAvailable,
                            splashActivity = splashActivity,
                            isVisiable = isVisiable
                        )
                    }
                }
                // The dialog gets the same state objects, so it can close itself, and onEnd clears
                // the flag before continuing with the same sendUserToHomePage call.
                if (shouldDisplayUpdateDialog.value) {
                    DisplayUpdateDialog(
                        shouldUpdateDialog = shouldDisplayUpdateDialog,
                        onClickDimissDialog = onClickDimissDialog,
                        openUri = { uriString ->
                            uriHandler.openUri(uriString)
                        },
                        onEnd = {
                            shouldDisplayUpdateDialog.value = false
                            sendUserToHomePage(
                                viewModel,
                                promptInfo,
                                biometricPrompt,
                                isAvailable,
                                splashActivity,
                                isVisiable
                            )
                        },
                        versionCheckEntiry = versionCheck.value
                    )
                }
                // Tied to this composition, so a relaunch still waiting in its delay is cancelled
                // if the splash leaves composition.
                val scope = rememberCoroutineScope()
                // Shown only after the animation has finished and a biometric callback has asked
                // for it.
                if (animationFinished.value && displayAuthButton.value) {
                    Button(onClick = {
                        scope.launch {
                            // The button is hidden before the 500 ms wait, so repeated taps cannot
                            // start a second prompt.
                            displayAuthButton.value = false
                            delay(500)
                            biometricPrompt.authenticate(promptInfo)
                        }
                    },
                        modifier = Modifier
                            .fillMaxWidth(.5f)
                            .padding(bottom = 32.dp)
                            .align(Alignment.BottomCenter),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = purplePrimary
                        ),
                        shape = RoundedCornerShape(12.dp)
                    ) {
                        Text(
                            text = stringResource(id = R.string.pref_btn_re_login),
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
                // The same fixed version string as in the comparison above, passed through
                // convertNumberToPersian for display.
                val versionText = convertNumberToPersian("1.0.5")
                Text(
                    text = versionText,
                    modifier = Modifier.align(Alignment.BottomCenter),

                    color = greyTextColor,
                    fontSize = 11.sp
                )
            }
        }
    }
}

/**
 * A plain function, not a composable. Each call creates a new CoroutineScope on the main
 * dispatcher that no lifecycle owns, waits 500 ms, and then either shows the biometric prompt or
 * navigates.
 */
fun sendUserToHomePage(
    viewModel: MainViewModel,
    promptInfo: BiometricPrompt.PromptInfo,
    biometricPrompt: BiometricPrompt,
    isAvailable: Boolean,
    splashActivity: SplashActivity,
    isVisiable: MutableState<Boolean>
) {
    val coroutineScope = CoroutineScope(Dispatchers.Main)
    coroutineScope.launch {
        delay(500)

        // The prompt is shown only when strong biometrics are available and the user is logged in;
        // every other case navigates with a delay of 0 ms.
        if (isAvailable) {
            // If biometrics is available, we check if the user is logged-in and go to biometricPrompt
            if (viewModel.isUserLoggedIn()) {
                biometricPrompt.authenticate(promptInfo)
            } else {
                delayAndNavigateUserToHome(
                    splashActivity = splashActivity,
                    isVisiable = isVisiable,
                    0L
                )
            }
        } else {
            // If biometrics is NOT available, we simply send the user straight to homep page
            delayAndNavigateUserToHome(
                splashActivity = splashActivity,
                isVisiable = isVisiable,
                0L
            )
        }
    }
}

/**
 * Loads the raw splash composition and plays it at 2.5x speed, a single iteration by default, so
 * progress goes from 0 to 1.0 once and then stays there.
 */
@Composable
fun AnimatedPreloader(modifier: Modifier = Modifier, onEndAnimation: () -> Unit) {
    val composition by rememberLottieComposition(
        LottieCompositionSpec.RawRes(
            R.raw.splash_animation
        )
    )

    val progress by animateLottieCompositionAsState(
        composition,
        isPlaying = true,
        speed = 2.5f,
    )

    LottieAnimation(
        composition = composition,
        progress = progress,
        modifier
    )
    // The LaunchedEffect enters composition only when progress reaches 1.0, and since progress
    // stays at 1.0, onEndAnimation runs a single time.
    if (progress == 1.0f) {
        LaunchedEffect(Unit) { onEndAnimation() }
    }
}
