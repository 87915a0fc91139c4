/*
 * Holds one string per coin key; the annotations bind the uppercase JSON keys to these
 * lowercase-first property names.
 */
package com.lorrodex.model.response.assetList

import com.google.gson.annotations.SerializedName

data class PersionName(
    @field:SerializedName("BABYDOGE") val bABYDOGE: String? = null,
    @field:SerializedName("IR") val iR: String? = null,
    @field:SerializedName("SHIB") val sHIB: String? = null,
    @field:SerializedName("USDT") val uSDT: String? = null
)
