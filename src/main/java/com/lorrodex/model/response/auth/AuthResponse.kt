/*
 * Gson-mapped reply holding an optional message and integer status, each null when absent.
 */
package com.lorrodex.model.response.auth

import com.google.gson.annotations.SerializedName

data class AuthResponse(

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("status")
    val status: Int? = null
)
