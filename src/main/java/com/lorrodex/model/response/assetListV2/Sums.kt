/*
 * Carries the totals for AssetListV2 as strings, so callers must parse them before doing
 * arithmetic.
 */
package com.lorrodex.model.response.assetListV2

import com.google.gson.annotations.SerializedName

data class Sums(
    @SerializedName("sum_all")
    val sumAll: String? = null,
    @SerializedName("sum_balance")
    val sumBalance: String? = null,
    @SerializedName("sum_blocked")
    val sumBlocked: String? = null
)
