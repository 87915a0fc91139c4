/*
 * Same shape as AuthResponse, but the status arrives as text under "state".
 */
package com.lorrodex.model.response.auth

import com.google.gson.annotations.SerializedName

class AuthResult(

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("state")
    val state: String? = null
)
