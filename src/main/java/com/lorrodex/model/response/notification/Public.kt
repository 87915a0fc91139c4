/*
 * Mirrors Message and Private field for field, with the same JSON keys; any field left out of the
 * JSON stays null.
 */
package com.lorrodex.model.response.notification

import com.google.gson.annotations.SerializedName

data class Public(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("seen")
    val seen: Boolean? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("titleMessage")
    val titleMessage: String? = null
)
