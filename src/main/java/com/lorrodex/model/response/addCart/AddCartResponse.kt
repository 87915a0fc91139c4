/*
 * Gson maps a reply's message and status, leaving each null when absent.
 */
package com.lorrodex.model.response.addCart

import com.google.gson.annotations.SerializedName

data class AddCartResponse(
    @field:SerializedName("message") val message: String? = null,
    @field:SerializedName("status") val status: Int? = null
)
