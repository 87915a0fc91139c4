/*
 * Gson response pairing label/value rows with symbol trading rules; absent keys leave null.
 */
package com.lorrodex.model.response.coinItemTrade

import com.google.gson.annotations.SerializedName

data class CoinItemTrade(
    @SerializedName("list")
    val list: ArrayList<Itemlist>? = null,
    @SerializedName("listSym")
    val listSym: List<listSym>? = null
)
