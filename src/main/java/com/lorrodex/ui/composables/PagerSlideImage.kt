/*
 * Creates a new MutableState holding an empty string on each call.
 */
package com.lorrodex.ui.composables

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object PagerSlideImage : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
