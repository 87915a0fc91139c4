/*
 * Gson-mapped record for one entry of BankCard.carts; every field is nullable and defaults to null
 * when its key is missing.
 */
package com.lorrodex.model.response.bankCard

import com.google.gson.annotations.SerializedName

data class Cart(

    @SerializedName("CRM")
    val cRM: String? = null,

    @SerializedName("cart_number")
    val cartNumber: String? = null,

    @SerializedName("flname")
    val flname: String? = null,

    @SerializedName("id")
    val id: Int? = null,

    @SerializedName("img_cart")
    val imgCart: Any? = null,

    @SerializedName("phone")
    val phone: String? = null,

    @SerializedName("sheba_number")
    val shebaNumber: String? = null
) {
    /**
     * Computed alias with no backing field, so Gson neither reads nor writes it; null whenever
     * "cart_number" was absent.
     */
    val cartNum get() = cartNumber
    /**
     * Alias for shebaNumber, likewise null when "sheba_number" is missing.
     */
    val iban get() = shebaNumber
}
