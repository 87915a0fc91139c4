/*
 * After delayMillis, passes onChange the state's value as read then, not when the call began.
 */
package com.lorrodex.util

import androidx.compose.runtime.State
import kotlinx.coroutines.delay

suspend fun <T> debounceJob(delayMillis: Long, onChange: (T) -> Unit, state: State<T>) {
    delay(delayMillis)
    onChange(state.value)
}
