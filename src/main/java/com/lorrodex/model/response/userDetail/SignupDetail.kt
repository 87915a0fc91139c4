/*
 * Maps the JSON "contents" array to a list of Content entries, which is null when the key is
 * absent.
 */
package com.lorrodex.model.response.userDetail

import com.google.gson.annotations.SerializedName

data class SignupDetail(
    @SerializedName("contents")
    val contents: List<Content>? = null
)
