/*
 * Holds one asset row's symbol, balance, blocked amount and current value, all nullable strings.
 */
package com.lorrodex.model.response

data class AssetList(
    val symbolName: String? = null,
    val balance: String? = null,
    val blocked: String? = null,
    val currentValue: String? = null
)
