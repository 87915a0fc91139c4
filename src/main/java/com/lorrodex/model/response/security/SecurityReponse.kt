/*
 * Gson maps a security JSON reply into this class: key, message, a QR code string and an integer
 * status, each null if absent.
 */
package com.lorrodex.model.response.security

import com.google.gson.annotations.SerializedName

data class SecurityReponse(
    @SerializedName("key")
    val key: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("qr_code")
    val qrCode: String? = null,
    @SerializedName("status")
    val status: Int? = null
)
