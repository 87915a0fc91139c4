/*
 * One currency option of image, label and value strings, each null when its JSON key is absent.
 */
package com.lorrodex.model.response.transferSymbol

import com.google.gson.annotations.SerializedName

data class Curr(
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("label")
    val label: String? = null,
    @SerializedName("value")
    val value: String? = null
)
