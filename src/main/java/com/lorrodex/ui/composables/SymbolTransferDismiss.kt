/*
 * Closes the symbol dropdown by setting the shared expanded flag to false.
 */
package com.lorrodex.ui.composables

import androidx.compose.runtime.MutableState

internal class SymbolTransferDismiss(
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() { expanded.value = false }
}
