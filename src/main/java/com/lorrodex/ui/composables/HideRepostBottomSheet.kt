/*
 * Sets the shared showSheet flag to false; this class never sets it to true.
 */
package com.lorrodex.ui.composables

import androidx.compose.runtime.MutableState

class HideRepostBottomSheet(
    private val showSheet : MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showSheet.value = false
    }
}
