/*
 * Drives a security screen by fetching the user's security details from the API and by submitting
 * a typed security step, exposing a progress flag and the latest response as StateFlows. Both
 * requests run in viewModelScope with a shared exception handler that clears the progress flag and
 * shows a toast. A step that succeeds with status 200 saves the returned setup flag to shared
 * preferences and then fetches the details again. Only the most recently launched job is kept, and
 * it is cancelled in onCleared.
 */
package com.lorrodex.viewModel.security

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrodex.di.accountManger.manager.AccountManager
import com.lorrodex.di.network.ApiServices
import com.lorrodex.model.response.security.SecurityReponse
import com.lorrodex.ui.activities.MyApplication
import com.lorrodex.util.convertNumberToEnglish
import com.lorrodex.util.showErrorToast
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import retrofit2.Response

@HiltViewModel
class SecurityViewModel @Inject constructor(
    private val retro: ApiServices,
    private val accountManager: AccountManager,
    private val sharedPref: SharedPreferences,
    private val application: MyApplication
) : ViewModel() {
    /**
     * Each launch overwrites this, so only the latest request is tracked and earlier jobs are not
     * cancelled when a new one starts.
     */
    var job: Job? = null
    private val _showProgressBar = MutableStateFlow(false)

    private val _securityResponse = MutableStateFlow(SecurityReponse())


    /**
     * Catches exceptions thrown inside the launched requests, such as network failures, so the
     * progress flag does not stay true.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _showProgressBar.value = false
        appContext.showErrorToast(throwable.message)
    }

    val showProgressBar: StateFlow<Boolean>
        get() = _showProgressBar

    val securityResponse: StateFlow<SecurityReponse>
        get() = _securityResponse

    fun getUserSecurityDetail() {
        job = viewModelScope.launch(exceptionHandler) {
            _showProgressBar.value = true
            val userSecurityResponse: Response<SecurityReponse> =
                retro.getUserSecurity(accountManager.getToken() ?: "")
            _showProgressBar.value = false

            if (userSecurityResponse.isSuccessful) {
                // A successful response with no body resets the state to a default
                // SecurityReponse.
                _securityResponse.value = userSecurityResponse.body() ?: SecurityReponse()
            } else {
                appContext.showErrorToast(
                    userSecurityResponse.message().ifEmpty { "مشکلی پیش آمده!!!" })
            }
        }
    }

    fun handleUserSecurity(input: String) {
        job = viewModelScope.launch(exceptionHandler) {
            _showProgressBar.value = true
            val securityResponse =
                retro.userSecuritySteps(input.convertNumberToEnglish(), accountManager.getToken() ?: "")
            _showProgressBar.value = false
            if (securityResponse.isSuccessful) {
                // The step counts as done only when the HTTP call succeeds and the body's status
                // is 200; any other status shows the body's message.
                if (securityResponse.body() != null && securityResponse.body()?.status != null && securityResponse.body()?.status == 200) {
                    // A null or false setup value is stored as false.
                    saveUserSecurityStep(securityResponse.body()?.setup == true)
                    getUserSecurityDetail()
                } else
                    appContext.showErrorToast(securityResponse.body()?.message)
            } else {
                appContext.showErrorToast(
                    securityResponse.message().ifEmpty { "مشکلی پیش آمده!!!" })
            }
        }

    }

    fun saveUserSecurityStep(isUserInHisSecurityStep: Boolean) {
        sharedPref.edit()?.putBoolean("HisKey", isUserInHisSecurityStep)?.apply()
    }


    val appContext: Context get() = application.applicationContext
    val accManager: AccountManager get() = accountManager

    fun isUserLoggedIn(): Boolean {
        return accountManager.isLoggedIn()
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels only the last request that was started.
        job?.cancel()
    }


}
