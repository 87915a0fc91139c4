/*
 * Gson models for one withdrawal record. Every field is nullable with a null default, so a key
 * missing from the JSON leaves its field null instead of failing. The bardasht key nests a
 * BardashtAmounts, whose STH and USD keys each wrap an Amount object holding a single amount
 * number, so a USD figure is read through bardasht, then usd, then amount.
 */
package com.lorrodex.model.response.history.currency

import com.google.gson.annotations.SerializedName

/**
 * A crypto withdrawal; state is "waiting", "processing", "success" or another value for rejected.
 */
data class Bardasht(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("currency")
    val currency: String? = null,
    @SerializedName("chain")
    val chain: String? = null,
    @SerializedName("amount")
    val amount: Double? = null,
    @SerializedName("fee")
    val fee: Double? = null,
    @SerializedName("address")
    val address: String? = null,
    @SerializedName("memo")
    val memo: String? = null,
    @SerializedName("txID")
    val txID: String? = null,
    @SerializedName("state")
    val state: String? = null,
    @SerializedName("dateRequested")
    val dateRequested: String? = null,
    @SerializedName("dateAccepted")
    val dateAccepted: String? = null,
    @SerializedName("bardasht")
    val bardasht: BardashtAmounts? = null
)

data class BardashtAmounts(
    @SerializedName("STH")
    val sTH: Amount? = null,
    @SerializedName("USD")
    val usd: Amount? = null
)

data class Amount(
    @SerializedName("amount")
    val amount: Double? = null
)
