/*
 * Invokes the switch callback with this class's fixed Unicode-escaped string.
 */
package com.lorrodex.ui.composables

private class ToggleBuyClick(private val onSwitchClicked: (String) -> Unit) {
    operator fun invoke() = onSwitchClicked("\u062e\u0631\u06cc\u062f")
}
