/*
 * Gson model for a deposit-address reply: depositAddresses holds one address and its memo, both
 * nullable.
 */
package com.lorrodex.model.response.depositeAddress

import com.google.gson.annotations.SerializedName

data class DepositAddressResponse(
    @SerializedName("depositAddresses")
    val depositAddresses: DepositAddresses? = null
)

data class DepositAddresses(
    @SerializedName("address")
    val address: String? = null,
    @SerializedName("memo")
    val memo: String? = null
)
