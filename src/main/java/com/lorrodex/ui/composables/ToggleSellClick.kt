/*
 * Invokes the switch callback with a fixed string distinct from the buy toggle's.
 */
package com.lorrodex.ui.composables

private class ToggleSellClick(private val onSwitchClicked: (String) -> Unit) {
    operator fun invoke() = onSwitchClicked("\u0641\u0631\u0648\u0634")
}
