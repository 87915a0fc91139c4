/*
 * Gson-mapped payload with a balance, a status code and a list of Cart entries, any of which may
 * be null.
 */
package com.lorrodex.model.response.bankCard

import com.google.gson.annotations.SerializedName

data class BankCard(

    @SerializedName("balance")
    val balance: Double? = null,

    @SerializedName("carts")
    val carts: List<Cart?>? = null,

    @SerializedName("status")
    val status: Int? = null
)
