/*
 * Maps a signup reply; new_user keeps its JSON name as the Kotlin property, and every field may be
 * null.
 */
package com.lorrodex.model.response.signup

import com.google.gson.annotations.SerializedName

data class Signup(
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("new_user")
    val new_user :Boolean ? =null,
    @SerializedName("message")
    val message: String? = null
)
