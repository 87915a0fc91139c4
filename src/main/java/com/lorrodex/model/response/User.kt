package com.lorrodex.model.response

data class User(
    val userId: String? = null,
    val email: String? = null,
    val phoneNumber: String? = null,
    val token: String? = null,
    val refreshToken: String? = null
)
