package com.lorrodex.model.response.token

import com.google.gson.annotations.SerializedName

/**
 * Here refresh is one string, unlike RefreshTokenResponse; detail carries the error text.
 */
data class Token(
    @SerializedName("access")
    val access: String? = null,
    @SerializedName("refresh")
    val refresh: String? = null,
    @SerializedName("detail")
    val detail: String? = null
)
