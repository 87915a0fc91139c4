/*
 * A click callback that drops any call arriving less than debounceInterval milliseconds after the
 * last accepted one. The timestamp lives in a LongRef passed in, so callbacks sharing that ref
 * share one window.
 */
package com.lorrodex.util

import android.util.Log
import kotlin.jvm.internal.Ref

class DebounceClickableLambda(
    private val lastClickTime: Ref.LongRef,
    private val debounceInterval: Long,
    private val onClick: () -> Unit
) : Function0<Unit> {

    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        Log.e("TAG", "deAAAle:${(currentTime - lastClickTime.element) < debounceInterval} -- ${currentTime} --- ${lastClickTime.element} --${debounceInterval} ")
        // Ignore clicks that arrive within the debounce interval
        if ((currentTime - lastClickTime.element) < debounceInterval) {
            return
        }
        // Only accepted clicks move the timestamp: with interval 500 and last 1000, a click at
        // 1300 is dropped and one at 1600 runs and stores 1600.
        lastClickTime.element = currentTime
        onClick()
    }
}
