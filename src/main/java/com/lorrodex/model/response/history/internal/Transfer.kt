package com.lorrodex.model.response.history.internal

import com.google.gson.annotations.SerializedName

/**
 * The server sends date/dateTime, status/state and receiverPhone/reciverPhone as equal pairs.
 */
data class Transfer(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("amount")
    val amount: Number? = null,
    @SerializedName("currency")
    val currency: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("senderPhone")
    val senderPhone: String? = null,
    @SerializedName("receiverPhone")
    val receiverPhone: String? = null,
    @SerializedName("reciverPhone")
    val reciverPhone: String? = null,
    @SerializedName("fromUserId")
    val fromUserId: Int? = null,
    @SerializedName("toUserId")
    val toUserId: Int? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("date")
    val date: String? = null,
    @SerializedName("dateTime")
    val dateTime: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("state")
    val state: String? = null
)
