/*
 * Closes a dropdown by setting the shared expanded flag to false when invoked.
 */
package com.lorrodex.ui.composables

import androidx.compose.runtime.MutableState

internal class SymbolTransferChainDismiss(
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() { expanded.value = false }
}
