package com.lorrodex.model.response.history.currency

import com.google.gson.annotations.SerializedName

/**
 * A crypto deposit; status is "waiting", "success" or another value for rejected.
 */
data class Variz(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("currency")
    val currency: String? = null,
    @SerializedName("amount")
    val amount: Double? = null,
    @SerializedName("walletTxId")
    val walletTxId: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("date")
    val date: String? = null,
    @SerializedName("createdAt")
    val createdAt: String? = null
)
