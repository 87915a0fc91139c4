/*
 * Groups a list of Balance entries with their Sums totals and a time value; any of the three may
 * be null.
 */
package com.lorrodex.model.response.assetListV2

import com.google.gson.annotations.SerializedName

data class AssetListV2(
    @SerializedName("balances")
    val balances: List<Balance>? = null,
    @SerializedName("sums")
    val sums: Sums? = null,
    @SerializedName("time")
    val time: Double? = null
)
