/*
 * One notification message parsed by Gson; seen stays null, not false, when its JSON key is
 * missing.
 */
package com.lorrodex.model.response.notification

import com.google.gson.annotations.SerializedName

data class Message(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("seen")
    val seen: Boolean? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("titleMessage")
    val titleMessage: String? = null
)
