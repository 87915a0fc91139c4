/*
 * Holds one nullable Double price per coin, using the same four keys as PersionName; missing keys
 * stay null.
 */
package com.lorrodex.model.response.assetList

import com.google.gson.annotations.SerializedName

data class Prices(
    @field:SerializedName("BABYDOGE") val bABYDOGE: Double? = null,
    @field:SerializedName("IR") val iR: Double? = null,
    @field:SerializedName("SHIB") val sHIB: Double? = null,
    @field:SerializedName("USDT") val uSDT: Double? = null
)
