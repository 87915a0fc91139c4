/*
 * One label/value pair from a Gson response, both kept as nullable strings.
 */
package com.lorrodex.model.response.coinItemTrade

import com.google.gson.annotations.SerializedName

data class Itemlist(
    @SerializedName("label")
    val label: String? = null,
    @SerializedName("value")
    val value: String? = null
)
