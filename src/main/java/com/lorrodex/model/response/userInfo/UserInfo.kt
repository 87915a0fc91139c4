/*
 * Gson model of a user profile response carrying a name, phone, referral fields and a count.
 * @SerializedName ties each property to its JSON key, and every field is nullable with a null
 * default.
 */
package com.lorrodex.model.response.userInfo

import com.google.gson.annotations.SerializedName

data class UserInfo(
    @SerializedName("isEhraz")
    val isEhraz: Boolean? = null,
    @SerializedName("meli")
    val meli: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("phone")
    val phone: String? = null,
    @SerializedName("ref")
    val ref: String? = null,
    @SerializedName("ref_code")
    val refCode: String? = null,
    @SerializedName("usersubcount")
    val usersubcount: Int? = null
)
