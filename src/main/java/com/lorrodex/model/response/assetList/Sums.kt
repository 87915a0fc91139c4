/*
 * Holds three totals as strings; unlike its sibling models, each defaults to an empty string
 * rather than null.
 */
package com.lorrodex.model.response.assetList

import com.google.gson.annotations.SerializedName

data class Sums(
    @field:SerializedName("sum_all") val sumAll: String? = "",
    @field:SerializedName("sum_balance") val sumBalance: String? = "",
    @field:SerializedName("sum_blocked") val sumBlocked: String? = ""
)
