/*
 * Gson model for a withdrawal history reply: the ListBardasht array of Bardasht entries and a
 * numeric status.
 */
package com.lorrodex.model.response.history.currency

import com.google.gson.annotations.SerializedName

data class CurrencyWithdrawHistory(
    @SerializedName("ListBardasht")
    val listBardasht: List<Bardasht?>? = null,
    @SerializedName("status")
    val status: Int? = null
)
