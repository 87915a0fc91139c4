/*
 * Holds one chain detail entry that Gson builds from JSON, with each property tied to its JSON key
 * by @SerializedName. A key absent from the JSON leaves its property null.
 */
package com.lorrodex.model.response.chainDetail

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so callers must null-check before use. Amounts, fees and limits are
 * strings and must be parsed before any arithmetic. reason is typed Any?, so Gson stores whatever
 * JSON type arrives, such as a String, a Double or a map.
 */
data class Result(
    @SerializedName("availableAmount")
    val availableAmount: String? = null,
    @SerializedName("chain")
    val chain: String? = null,
    @SerializedName("currency")
    val currency: String? = null,
    @SerializedName("innerWithdrawMinFee")
    val innerWithdrawMinFee: String? = null,
    @SerializedName("isWithdrawEnabled")
    val isWithdrawEnabled: Boolean? = null,
    @SerializedName("limitBTCAmount")
    val limitBTCAmount: String? = null,
    @SerializedName("limitQuotaCurrencyAmount")
    val limitQuotaCurrencyAmount: String? = null,
    @SerializedName("lockedAmount")
    val lockedAmount: String? = null,
    @SerializedName("precision")
    val precision: Int? = null,
    @SerializedName("quotaCurrency")
    val quotaCurrency: String? = null,
    @SerializedName("reason")
    val reason: Any? = null,
    @SerializedName("remainAmount")
    val remainAmount: String? = null,
    @SerializedName("usedBTCAmount")
    val usedBTCAmount: String? = null,
    @SerializedName("usedQuotaCurrencyAmount")
    val usedQuotaCurrencyAmount: String? = null,
    @SerializedName("withdrawMinFee")
    val withdrawMinFee: String? = null,
    @SerializedName("withdrawMinSize")
    val withdrawMinSize: String? = null
)
