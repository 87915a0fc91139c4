/*
 * Gson model for internal transfer history: a list of Transfer entries plus the totalCount number.
 */
package com.lorrodex.model.response.history.internal

import com.google.gson.annotations.SerializedName

data class InternalHistory(
    @SerializedName("history")
    val history: List<Transfer?>? = null,
    @SerializedName("totalCount")
    val totalCount: Int? = null
)
