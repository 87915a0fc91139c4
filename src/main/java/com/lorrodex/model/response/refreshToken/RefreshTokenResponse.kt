/*
 * Gson maps a token-refresh JSON reply into this class; each field is nullable and stays null when
 * its key is missing.
 */
package com.lorrodex.model.response.refreshToken

import com.google.gson.annotations.SerializedName

data class RefreshTokenResponse(
    @SerializedName("access")
    val access: String? = null,
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("detail")
    val detail: String? = null,
    @SerializedName("refresh")
    val refresh: List<String>? = null
)
