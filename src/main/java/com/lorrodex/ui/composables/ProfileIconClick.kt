/*
 * Wraps the profile click callback as a Function0, forwarding every call.
 */
package com.lorrodex.ui.composables

internal class ProfileIconClick(
    private val onProfileClicked: () -> Unit
) : Function0<Unit> {
    override fun invoke() = onProfileClicked()
}
