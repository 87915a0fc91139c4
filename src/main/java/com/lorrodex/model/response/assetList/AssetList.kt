/*
 * Gson fills this nested reply: coin names, coin prices, string totals, a list of per-coin
 * balances and a separate IR balance object, each left null when missing.
 */
package com.lorrodex.model.response.assetList

import com.google.gson.annotations.SerializedName

data class AssetList(
    @field:SerializedName("persionName") val persionName: PersionName? = null,
    @field:SerializedName("prices") val prices: Prices? = null,
    @field:SerializedName("sums") val sums: Sums? = null,
    @field:SerializedName("userBalance") val userBalance: List<UserBalance>? = null,
    @field:SerializedName("userIRbalance") val userIRbalance: UserIRbalance? = null
)
