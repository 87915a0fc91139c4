/*
 * One coin entry inside AssetListV2.balances, read by Gson.
 */
package com.lorrodex.model.response.assetListV2

import com.google.gson.annotations.SerializedName

data class Balance(
    @SerializedName("balance")
    val balance: Double? = null,
    @SerializedName("blocked")
    val blocked: Double? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("nameCoin")
    val nameCoin: String? = null,
    @SerializedName("persionName")
    val persionName: String? = null,
    @SerializedName("price")
    val price: Double? = null
)
