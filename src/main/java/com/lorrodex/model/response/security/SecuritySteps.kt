/*
 * Maps a security-step reply where setup is a nullable Boolean, so a missing key reads as null
 * rather than false.
 */
package com.lorrodex.model.response.security

import com.google.gson.annotations.SerializedName

data class SecuritySteps(
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("setup")
    val setup: Boolean? = null,
    @SerializedName("status")
    val status: Int? = null
)
