/*
 * Gson fills the nullable message and status fields from the matching JSON keys; absent keys leave
 * them null.
 */
package com.lorrodex.model.response

import com.google.gson.annotations.SerializedName

data class DefaultApiResponse(
    @SerializedName("message") val message: String? = null,
    @SerializedName("status") val status: Int? = null
)
