/*
 * Gson fills this user balance record from JSON, matching each property to the key in its
 * annotation; keys absent from the JSON stay null.
 */
package com.lorrodex.model.response.assetList

import com.google.gson.annotations.SerializedName

data class UserIRbalance(
    @SerializedName("balance")
    val balance: Double? = null,
    @SerializedName("blocked")
    val blocked: Double? = null,
    @SerializedName("flname")
    val flname: String? = null,
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("nameCoin")
    val nameCoin: String? = null,
    @SerializedName("phone")
    val phone: String? = null
)
