package com.lorrodex.model.response.tradeNotification

import com.google.gson.annotations.SerializedName

/**
 * The server sends the same list under both keys.
 */
data class TradeNotification(
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("alarms")
    val alarms: List<Alarms?>? = null,
    @SerializedName("listAlarms")
    val listAlarms: List<Alarms?>? = null
)
