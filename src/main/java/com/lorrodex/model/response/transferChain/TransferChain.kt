/*
 * Wraps the response's chains array; a missing array leaves chains null.
 */
package com.lorrodex.model.response.transferChain

import com.google.gson.annotations.SerializedName

data class TransferChain(
    @SerializedName("chains")
    val chains: List<Chain>? = null
)
