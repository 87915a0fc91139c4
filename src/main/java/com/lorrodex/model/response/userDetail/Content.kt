/*
 * Gson model of one entry with an id, a title and text content; any key missing from the JSON
 * leaves its field null.
 */
package com.lorrodex.model.response.userDetail

import com.google.gson.annotations.SerializedName

data class Content(
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("title")
    val title: String? = null
)
