/*
 * Asks the server for a new access token using the stored refresh token. On a successful response
 * it saves the account again with the new access token and the unchanged refresh token. The
 * request runs in viewModelScope, and any exception it throws is only logged.
 */
package com.lorrodex.viewModel.splash

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrodex.di.accountManger.manager.AccountManager
import com.lorrodex.di.network.ApiServices
import com.lorrodex.model.response.User
import com.lorrodex.model.response.refreshToken.RefreshTokenResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@HiltViewModel
class SplashViewModel @Inject constructor(
    private val accountManager: AccountManager,
    private val retro: ApiServices,
) : ViewModel() {
    /**
     * Holds the most recent refresh coroutine; each launch replaces it.
     */
    var job: Job? = null

    val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        Log.e("qqq", "on exepetion $exception:")
    }

    private fun isTokenValid() {
        accountManager.refreshToken?.let { refresh ->
            if (refresh.isNotEmpty()) {
                job =
                    viewModelScope.launch(exceptionHandler) {
                        val call = retro.refreshUserToken(refresh)
                        // A failed response is ignored, so the stored access token stays as it
                        // was.
                        if (call.isSuccessful) refreshTheToken(call.body())
                    }
            }
        }
    }

    private fun refreshTheToken(refresh: RefreshTokenResponse?) {
        // The phone number fills the first three User fields, and a null body gives a null access
        // token.
        accountManager.addAccount(
            User(
                accountManager.userPhone,
                accountManager.userPhone,
                accountManager.userPhone,
                refresh?.access,
                accountManager.refreshToken,
            ),
            "passwordOfAccountManager",
        )
    }
}
