/*
 * Gson wrapper holding an optional Pull read from the "pull" key.
 */
package com.lorrodex.model.response.coinDetail

import com.google.gson.annotations.SerializedName
import com.lorrodex.model.response.coins.Pull

data class CoinDetail(
    @SerializedName("pull")
    val pull: Pull? = null
)
