/*
 * Wraps a clear callback in a function object that forwards each invocation.
 */
package com.lorrodex.ui.composables

class ClearClickAction(private val onClearClicked: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClearClicked.invoke()
    }

}
