/*
 * One news entry parsed by Gson; any field missing from JSON stays null.
 */
package com.lorrodex.model.response.news

import com.google.gson.annotations.SerializedName

data class New(
    @SerializedName("date")
    val date: String? = null,
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("message")
    val message: String? = null
)
