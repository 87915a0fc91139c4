package com.lorrodex.ui.composables

import com.lorrodex.model.response.history.order.Orders

/**
 * Passes the order's id, or an empty string, to onRevokingOrder.
 */
internal class RevokeOrderAction(
    private val onRevokingOrder: (orderId: String) -> Unit,
    private val order: Orders
) : () -> Unit {
    /**
     * A missing id is sent as "", so the receiver has to handle it.
     */
    override fun invoke() {
        onRevokingOrder(order.id ?: "")
    }
}
