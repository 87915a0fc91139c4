package com.lorrodex.model.response

/**
 * The signed-in account as AccountManager stores it; built by the app, not read from JSON.
 */
data class User(
    val userId: String? = null,
    val email: String? = null,
    val phoneNumber: String? = null,
    val token: String? = null,
    val refreshToken: String? = null
)
