/*
 * Gson maps each slide's "id" and "url" keys; any absent key stays null.
 */
package com.lorrodex.model.response.pager

import com.google.gson.annotations.SerializedName

data class Slide(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("url")
    val url: String? = null
)
