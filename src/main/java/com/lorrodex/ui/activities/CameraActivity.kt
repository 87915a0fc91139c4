/*
 * CameraActivity and the CameraView composable together make a capture screen. The activity owns
 * the permission state and the result: it checks or requests CAMERA, shows CameraView only while
 * the permission is held, and turns the captured Uri into its result. CameraView owns the CameraX
 * side: it binds a preview and an image-capture use case to the current lifecycle, shows the
 * preview, and on a button press hands that same capture use case to takePhoto along with the
 * callbacks it was given.
 */
package com.lorrodex.ui.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.lorrodex.ui.theme.LorroDexTheme
import com.lorrodex.ui.theme.whitePrimary
import com.lorrodex.util.Lens
import com.lorrodex.util.getCameraProvider
import com.lorrodex.util.takePhoto
import java.io.File
import java.util.concurrent.Executor

/**
 * Back-camera preview with a capture button. The photo is saved in the cache folder and returned
 * to the caller as RESULT_OK with the file's Uri as the intent's data; without the camera
 * permission the activity closes with RESULT_CANCELED.
 */
class CameraActivity : ComponentActivity() {

    /**
     * Compose state, so when the permission callback sets it to true the content set in onCreate
     * recomposes and shows the camera without recreating the activity.
     */
    private val hasPermission = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hasPermission.value = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED
        if (!hasPermission.value) {
            // Registered inside onCreate because activity-result launchers must be registered
            // before the activity is started; the answer either shows the camera or finishes the
            // activity.
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                if (granted) hasPermission.value = true else finish()
            }.launch(Manifest.permission.CAMERA)
        }
        // Content is set even while the request is pending; it stays empty until hasPermission
        // becomes true.
        setContent {
            LorroDexTheme {
                if (hasPermission.value) {
                    // The main executor makes the capture callbacks run on the main thread, where
                    // setResult and finish are called. An error is only logged, so the screen
                    // stays open for another try.
                    CameraView(
                        outputDirectory = cacheDir,
                        executor = ContextCompat.getMainExecutor(this),
                        onImageCaptured = { uri ->
                            setResult(RESULT_OK, Intent().setData(uri))
                            finish()
                        },
                        onError = { Log.e("TAG", "CameraActivity: $it") }
                    )
                }
            }
        }
    }
}

@Composable
fun CameraView(
    outputDirectory: File,
    executor: Executor,
    onImageCaptured: (Uri) -> Unit,
    onError: (ImageCaptureException) -> Unit
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // remember keeps one Preview, one ImageCapture and one PreviewView across recompositions, so
    // the use cases bound in the effect are the ones the button captures with.
    val preview = remember { Preview.Builder().build() }
    val imageCapture = remember { ImageCapture.Builder().build() }
    val previewView = remember { PreviewView(context) }

    // Keyed on Unit, the effect runs once when CameraView enters the composition. unbindAll drops
    // any use cases bound earlier on the provider before the two are bound to the lifecycle owner
    // with the back camera, and the preview is then pointed at the view's surface.
    LaunchedEffect(Unit) {
        val cameraProvider = context.getCameraProvider()
        cameraProvider.unbindAll()
        cameraProvider.bindToLifecycle(lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageCapture)
        preview.setSurfaceProvider(previewView.surfaceProvider)
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        // The factory returns the remembered view, the one whose surface the preview feeds.
        AndroidView({ previewView }, modifier = Modifier.fillMaxSize())
        IconButton(
            modifier = Modifier.padding(bottom = 24.dp),
            onClick = {
                takePhoto("yyyy-MM-dd-HH-mm-ss-SSS", imageCapture, outputDirectory, executor, onImageCaptured, onError)
            }
        ) {
            Icon(Lens, contentDescription = "capture", modifier = Modifier.size(80.dp), tint = whitePrimary)
        }
    }
}
