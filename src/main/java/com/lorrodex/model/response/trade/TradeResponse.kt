/*
 * Gson model for a trade reply: a numeric status and a message text.
 */
package com.lorrodex.model.response.trade

import com.google.gson.annotations.SerializedName

data class TradeResponse(
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("message")
    val message: String? = null
)
