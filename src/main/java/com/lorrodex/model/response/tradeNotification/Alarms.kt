package com.lorrodex.model.response.tradeNotification

import com.google.gson.annotations.SerializedName

/**
 * typeP is "up" or "down"; sym is "IR" or "USDT"; state is "on" or "off".
 */
data class Alarms(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("curr")
    val curr: String? = null,
    @SerializedName("sym")
    val sym: String? = null,
    @SerializedName("price")
    val price: Double? = null,
    @SerializedName("typeP")
    val typeP: String? = null,
    @SerializedName("state")
    val state: String? = null,
    @SerializedName("active")
    val active: Boolean? = null
)
