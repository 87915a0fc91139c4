/*
 * Holds one entry of the list in MoneyTransferHistory, filled by Gson from the annotated JSON
 * keys.
 */
package com.lorrodex.model.response.history.money

import com.google.gson.annotations.SerializedName

/**
 * Unlike Bardasht, this has message, a String status and transId instead of state, sheba_number,
 * transaction_id and typeMode; every field defaults to null.
 */
data class Variz(
    @SerializedName("amount")
    val amount: Int? = null,
    @SerializedName("cart_number")
    val cartNumber: String? = null,
    @SerializedName("date")
    val date: String? = null,
    @SerializedName("flname")
    val flname: String? = null,
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("phone")
    val phone: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("transId")
    val transId: String? = null
)
