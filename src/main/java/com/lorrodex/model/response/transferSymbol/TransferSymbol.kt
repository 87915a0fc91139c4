/*
 * Wraps the response's curr array; an absent key leaves curr null.
 */
package com.lorrodex.model.response.transferSymbol

import com.google.gson.annotations.SerializedName

data class TransferSymbol(
    @SerializedName("curr")
    val curr: List<Curr>? = null
)
