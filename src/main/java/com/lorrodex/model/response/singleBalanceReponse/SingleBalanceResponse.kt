/*
 * Maps a reply that nests one Userbalance object under the userbalance key, beside an integer
 * status.
 */
package com.lorrodex.model.response.singleBalanceReponse

import com.google.gson.annotations.SerializedName

data class SingleBalanceResponse(
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("userbalance")
    val userbalance: Userbalance? = null
)
