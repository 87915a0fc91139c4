/*
 * Gson-mapped wrapper exposing the "result" object, or null when the JSON lacks it.
 */
package com.lorrodex.model.response.chainDetail

import com.google.gson.annotations.SerializedName

data class ChainDetail(

    @SerializedName("result")
    val result: Result? = null
)
