/*
 * Gson reads "trx" and "url" from a payment reply; either may be null.
 */
package com.lorrodex.model.response.payment

import com.google.gson.annotations.SerializedName

data class Payment(
    @SerializedName("trx")
    val trx: String? = null,
    @SerializedName("url")
    val url: String? = null
)
