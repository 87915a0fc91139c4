package com.lorrodex.ui.composables

import android.widget.ProgressBar
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

// Small state accessors used by CurrencyTradeDetail and a balance loading
// indicator built on an Android view.

fun readBooleanState4(state: MutableState<Boolean>): Boolean {
    return state.value
}

/**
 * Assigning value makes Compose recompose any composable that read this state.
 */
fun writeBooleanState5(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun readBooleanState7(state: MutableState<Boolean>): Boolean {
    return state.value
}

fun writeBooleanState8(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun readDoubleState10(state: MutableState<Double>): Double {
    return state.value
}

private fun writeDoubleState11(state: MutableState<Double>, value: Double) {
    state.value = value
}

/**
 * The ProgressBar is built once by factory; the empty update leaves it untouched on recomposition,
 * and the modifier fixes it at 20 dp square.
 */
@Composable
fun DisplayBalanceLoading() {
    AndroidView(
        factory = { context -> ProgressBar(context) },
        modifier = Modifier.size(20.dp),
        update = { }
    )
}
