/*
 * Holds one chain entry of a Gson-parsed response, with each field bound to its JSON key by
 * @SerializedName.
 */
package com.lorrodex.model.response.transferChain

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so a key missing from the JSON leaves its field null; the fee
 * and size are kept as strings, not numbers.
 */
data class Chain(
    @SerializedName("chain")
    val chain: String? = null,
    @SerializedName("chainName")
    val chainName: String? = null,
    @SerializedName("confirms")
    val confirms: Int? = null,
    @SerializedName("contractAddress")
    val contractAddress: String? = null,
    @SerializedName("isDepositEnabled")
    val isDepositEnabled: Boolean? = null,
    @SerializedName("isWithdrawEnabled")
    val isWithdrawEnabled: Boolean? = null,
    @SerializedName("preConfirms")
    val preConfirms: Int? = null,
    @SerializedName("withdrawalMinFee")
    val withdrawalMinFee: String? = null,
    @SerializedName("withdrawalMinSize")
    val withdrawalMinSize: String? = null
)
