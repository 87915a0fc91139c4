package com.lorrodex.ui.composables

import com.lorrodex.model.response.history.order.Orders

class RevokeOrderAction(
    private val onRevokingOrder: (String)->Unit,
    private val order: Orders,
) : () -> Unit {
    override fun invoke() {
        // An order with a null id is revoked with an empty string.
        onRevokingOrder(order.id ?: "")
    }
}
