package com.lorrodex.ui.composables

import com.lorrodex.model.response.history.order.Orders

/**
 * Passes the order's id, or an empty string, to onExpandClicked.
 */
internal class ExpandOrderAction(
    private val onExpandClicked: (id: String) -> Unit,
    private val order: Orders
) : () -> Unit {
    /**
     * A missing id is sent as "" and matches no real id.
     */
    override fun invoke() {
        onExpandClicked(order.id ?: "")
    }
}
