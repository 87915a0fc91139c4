/*
 * Gson reply holding a status code and a list of Bardasht entries under the ListBardasht key.
 */
package com.lorrodex.model.response.history.money

import com.google.gson.annotations.SerializedName

data class MoneyWithdrawHistory(
    @SerializedName("ListBardasht")
    val listBardasht: List<Bardasht?>? = null,
    @SerializedName("status")
    val status: Int? = null
)
