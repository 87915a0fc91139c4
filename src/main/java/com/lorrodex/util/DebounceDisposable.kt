/*
 * Lets a Compose DisposableEffect cancel the given coroutine Job when the effect is disposed.
 */
package com.lorrodex.util

import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.Job

class DebounceDisposable(private val job: Job) : DisposableEffectResult {
    override fun dispose() {
        job.cancel()
    }
}
