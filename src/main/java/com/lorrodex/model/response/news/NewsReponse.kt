/*
 * Wraps the JSON "news" array of New items, null when absent.
 */
package com.lorrodex.model.response.news

import com.google.gson.annotations.SerializedName

data class NewsReponse(
    @SerializedName("news")
    val news: List<New>? = null
)
