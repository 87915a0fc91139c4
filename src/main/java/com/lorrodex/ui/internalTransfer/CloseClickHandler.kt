/*
 * Forwards a close tap to the optional callback and does nothing when it is null.
 */
package com.lorrodex.ui.internalTransfer

/**
 * معالج إغلاق الشاشة.
 */
class CloseClickHandler(
    private val onCloseClicked: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        onCloseClicked?.invoke()
    }
}
