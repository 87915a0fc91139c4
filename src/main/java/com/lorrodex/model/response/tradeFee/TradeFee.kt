package com.lorrodex.model.response.tradeFee

import com.google.gson.annotations.SerializedName

/**
 * fee is a rate as text, e.g. "0.002".
 */
data class TradeFee(
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("fee")
    val fee: String? = null
)
