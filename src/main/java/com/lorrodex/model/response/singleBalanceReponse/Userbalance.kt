/*
 * Describes one balance entry; balance and blocked are strings in JSON, so any arithmetic on them
 * needs parsing first, and all fields default to null.
 */
package com.lorrodex.model.response.singleBalanceReponse

import com.google.gson.annotations.SerializedName

data class Userbalance(
    @SerializedName("balance")
    val balance: String? = null,
    @SerializedName("blocked")
    val blocked: String? = null,
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("nameCoin")
    val nameCoin: String? = null,
    @SerializedName("phone")
    val phone: String? = null
)
