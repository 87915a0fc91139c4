/*
 * Gson model for a deposit history reply: the ListVariz array of Variz entries and a numeric
 * status.
 */
package com.lorrodex.model.response.history.currency

import com.google.gson.annotations.SerializedName

data class CurrencyTransferHistory(
    @SerializedName("ListVariz")
    val listVariz: List<Variz?>? = null,
    @SerializedName("status")
    val status: Int? = null
)
