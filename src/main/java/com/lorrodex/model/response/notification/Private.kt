/*
 * Has the same four nullable fields and JSON keys as Message, but is a separate type for Gson to
 * fill.
 */
package com.lorrodex.model.response.notification

import com.google.gson.annotations.SerializedName

data class Private(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("seen")
    val seen: Boolean? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("titleMessage")
    val titleMessage: String? = null
)
