/*
 * Wraps the "private_messages" list and an integer "status"; the list, its entries and status may
 * be null.
 */
package com.lorrodex.model.response.privateNotification

import com.google.gson.annotations.SerializedName

data class PrivateNotification(
    @SerializedName("private_messages")
    val privateMessages: List<PrivateMessage?>? = null,
    @SerializedName("status")
    val status: Int? = null
)
