/*
 * Holds a Gson-mapped order history response with three nullable lists of orders, each left null
 * when its JSON key is absent.
 */
package com.lorrodex.model.response.history.order

import com.google.gson.annotations.SerializedName

data class OrderHistory(

    @SerializedName("listOrders")
    val listOrders: List<Orders>? = null,

    @SerializedName("open_orders")
    val openOrders: List<Orders>? = null,

    @SerializedName("open_spot_orders")
    val openSpotOrders: List<Orders>? = null
)
