/*
 * Holds the Gson-parsed "slides" list; the list and each entry may be null.
 */
package com.lorrodex.model.response.pager

import com.google.gson.annotations.SerializedName

data class PagerReponse(
    @SerializedName("slides")
    val slides: List<Slide?>? = null
)
