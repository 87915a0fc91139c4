/*
 * Holds one coin's balance and blocked amount with owner details; currentValue, mutable and
 * unannotated, starts at 0.0 and can be set after parsing.
 */
package com.lorrodex.model.response.assetList

import com.google.gson.annotations.SerializedName

data class UserBalance(
    @field:SerializedName("balance") val balance: Double? = null,
    @field:SerializedName("blocked") val blocked: Double? = null,
    @field:SerializedName("flname") val flname: String? = null,
    @field:SerializedName("id") val id: Int? = null,
    @field:SerializedName("nameCoin") val nameCoin: String? = null,
    @field:SerializedName("phone") val phone: String? = null,

    var currentValue:  Double = 0.0

)
