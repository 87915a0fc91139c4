/*
 * Gson model of one trading symbol's rules: base and quote currencies, size and price increments,
 * limits and flags. Every field is nullable and defaults to null, so a missing JSON key yields
 * null.
 */
package com.lorrodex.model.response.coinItemTrade

import com.google.gson.annotations.SerializedName

/**
 * Increments, sizes, funds and rate arrive as strings, so callers must parse them before doing
 * arithmetic; enableTrading and isMarginEnabled stay null, not false, when absent.
 */
data class listSym(
    @SerializedName("baseCurrency")
    val baseCurrency: String? = null,
    @SerializedName("baseIncrement")
    val baseIncrement: String? = null,
    @SerializedName("baseMaxSize")
    val baseMaxSize: String? = null,
    @SerializedName("baseMinSize")
    val baseMinSize: String? = null,
    @SerializedName("enableTrading")
    val enableTrading: Boolean? = null,
    @SerializedName("feeCurrency")
    val feeCurrency: String? = null,
    @SerializedName("isMarginEnabled")
    val isMarginEnabled: Boolean? = null,
    @SerializedName("market")
    val market: String? = null,
    @SerializedName("minFunds")
    val minFunds: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("priceIncrement")
    val priceIncrement: String? = null,
    @SerializedName("priceLimitRate")
    val priceLimitRate: String? = null,
    @SerializedName("quoteCurrency")
    val quoteCurrency: String? = null,
    @SerializedName("quoteIncrement")
    val quoteIncrement: String? = null,
    @SerializedName("quoteMaxSize")
    val quoteMaxSize: String? = null,
    @SerializedName("quoteMinSize")
    val quoteMinSize: String? = null,
    @SerializedName("symbol")
    val symbol: String? = null
)
