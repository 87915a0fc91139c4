/*
 * Holds three Message lists from keys message, private_message and public_message; lists and
 * elements may each be null.
 */
package com.lorrodex.model.response.notification

import com.google.gson.annotations.SerializedName

data class Notification(
    @SerializedName("message")
    val message: List<Message?>? = null,
    @SerializedName("private_message")
    val privateMessage: List<Message?>? = null,
    @SerializedName("public_message")
    val publicMessage: List<Message?>? = null
)
