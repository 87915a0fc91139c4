package com.lorrodex.di.accountManger.manager

import android.accounts.Account
import android.app.Activity
import android.content.Context
import com.lorrodex.model.response.User

/**
 * The signed-in user, kept as the one account of this app's type in Android's AccountManager with
 * the tokens as its user data. Both the property and the function form are read by the callers.
 */
class AccountManager(
    private val context: Context,
    private val accountManager: android.accounts.AccountManager
) {
    private val account: Account?
        get() = accountManager.getAccountsByType(ACCOUNT_TYPE).firstOrNull()

    private fun data(key: String): String? = account?.let { accountManager.getUserData(it, key) }

    val token: String? @JvmName("token") get() = data(KEY_TOKEN)
    val refreshToken: String? @JvmName("refreshToken") get() = data(KEY_REFRESH_TOKEN)
    val userPhone: String? @JvmName("userPhone") get() = data(KEY_PHONE)
    val isLoggedIn: Boolean @JvmName("isLoggedInProperty") get() = account != null && !token.isNullOrEmpty()

    fun getToken(): String? = token
    fun getRefreshToken(): String? = refreshToken
    fun getUserPhone(): String = userPhone ?: ""
    fun getUserName(): String = account?.name ?: ""
    fun isLoggedIn(): Boolean = isLoggedIn

    /** Signs [user] in (or refreshes the tokens of the one signed in), replacing any other account. */
    fun addAccount(user: User, password: String) {
        val newAccount = Account(user.phoneNumber ?: user.userId ?: "", ACCOUNT_TYPE)
        accountManager.getAccountsByType(ACCOUNT_TYPE).filter { it != newAccount }
            .forEach { accountManager.removeAccountExplicitly(it) }
        accountManager.addAccountExplicitly(newAccount, password, null)
        accountManager.setPassword(newAccount, password)
        accountManager.setUserData(newAccount, KEY_USER_ID, user.userId)
        accountManager.setUserData(newAccount, KEY_EMAIL, user.email)
        accountManager.setUserData(newAccount, KEY_PHONE, user.phoneNumber)
        accountManager.setUserData(newAccount, KEY_TOKEN, user.token)
        accountManager.setUserData(newAccount, KEY_REFRESH_TOKEN, user.refreshToken)
    }

    fun LogOut(activity: Activity) {
        accountManager.getAccountsByType(ACCOUNT_TYPE).forEach { accountManager.removeAccountExplicitly(it) }
    }

    companion object {
        const val ACCOUNT_TYPE = "com.lorrodex"
        private const val KEY_USER_ID = "userId"
        private const val KEY_EMAIL = "email"
        private const val KEY_PHONE = "phone"
        private const val KEY_TOKEN = "token"
        private const val KEY_REFRESH_TOKEN = "refreshToken"
    }
}
