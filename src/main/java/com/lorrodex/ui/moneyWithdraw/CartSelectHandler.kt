/*
 * Handles picking an entry: it clears the shared expand flag that ExpandToggleAction flips, then
 * stores the entry as the selection.
 */
package com.lorrodex.ui.moneyWithdraw

import androidx.compose.runtime.MutableState

internal class CartSelectHandler(
        private val selectedCartItem: MutableState<String>,
        private val shouldExpandDelegate: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(cartItem: String) {
        shouldExpandDelegate.value = false
        selectedCartItem.value = cartItem
    }
}
