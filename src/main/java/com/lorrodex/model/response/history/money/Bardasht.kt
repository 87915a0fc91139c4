/*
 * Holds one entry of the list in MoneyWithdrawHistory, filled by Gson from the JSON keys named in
 * each SerializedName annotation rather than from the Kotlin property names.
 */
package com.lorrodex.model.response.history.money

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so a key absent from the reply stays null; amount
 * and id are Int, the rest strings.
 */
data class Bardasht(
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
    @SerializedName("phone")
    val phone: String? = null,
    @SerializedName("sheba_number")
    val shebaNumber: String? = null,
    @SerializedName("state")
    val state: String? = null,
    @SerializedName("transaction_id")
    val transactionId: String? = null,
    @SerializedName("typeMode")
    val typeMode: String? = null
)
