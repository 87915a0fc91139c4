/*
 * Gson reply holding a status code and a list of Variz entries.
 */
package com.lorrodex.model.response.history.money

import com.google.gson.annotations.SerializedName

/**
 * The list itself and any item in it may be null.
 */
data class MoneyTransferHistory(
    @SerializedName("ListVariz")
    val listVariz: List<Variz?>? = null,
    @SerializedName("status")
    val status: Int? = null
)
