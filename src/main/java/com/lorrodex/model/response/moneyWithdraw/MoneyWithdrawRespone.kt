/*
 * Holds the withdrawal status Gson reads from "status", null when absent.
 */
package com.lorrodex.model.response.moneyWithdraw

import com.google.gson.annotations.SerializedName

data class MoneyWithdrawRespone(
    @SerializedName("status")
    val status: Int? = null
)
