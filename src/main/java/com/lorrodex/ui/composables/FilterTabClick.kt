/*
 * Handles a filter tab click: the callable launches a coroutine on the given scope that sets
 * filterOutTheFirst to true and then writes its own index into the shared selection state, which
 * getSelectedFilterIndex reads back.
 */
package com.lorrodex.ui.composables

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FilterTabClick(
    private val scope: CoroutineScope,
    private val filterOutTheFirst: MutableState<Boolean>,
    private val index: Int,
    private val stateDelegate: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            filterOutTheFirst.value = true
            setSelectedFilterIndex(stateDelegate, index)
        }
    }
}

fun setSelectedFilterIndex(stateDelegate: MutableState<Int>, index: Int) {
    stateDelegate.value = index
}

fun getSelectedFilterIndex(stateDelegate: MutableState<Int>): Int = stateDelegate.value
