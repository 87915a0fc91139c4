/*
 * Gson maps one private message's JSON keys to nullable fields, so any missing key stays null.
 */
package com.lorrodex.model.response.privateNotification

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "UserPhone" starts with a capital letter, unlike the other keys.
 */
data class PrivateMessage(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("seen")
    val seen: Boolean? = null,
    @SerializedName("sended")
    val sended: Boolean? = null,
    @SerializedName("titleMessage")
    val titleMessage: String? = null,
    @SerializedName("UserPhone")
    val userPhone: String? = null
)
