/*
 * Loads the profile screen's data for a Hilt view model: user info, auth result and bank cards are
 * fetched from the API with the stored token and exposed as read-only StateFlows. getUserInfo
 * waits for both of its responses, hides the progress bar, then publishes them together as one
 * pair. A thrown error goes to exceptionHandler, which also hides the progress bar and shows a
 * toast. Both fetch methods store their coroutine in the shared job field, which onCleared
 * cancels.
 */
package com.lorrodex.viewModel.profile

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrodex.di.accountManger.manager.AccountManager
import com.lorrodex.di.network.ApiServices
import com.lorrodex.model.response.auth.AuthResult
import com.lorrodex.model.response.bankCard.BankCard
import com.lorrodex.model.response.userInfo.UserInfo
import com.lorrodex.ui.activities.MyApplication
import com.lorrodex.util.showErrorToast
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val retro: ApiServices,
    private val accountManager: AccountManager,
    private val application: MyApplication
) : ViewModel() {

    /**
     * Starts as a pair of default objects, so collectors see empty values until getUserInfo
     * succeeds.
     */
    private val _userInfo = MutableStateFlow(Pair(UserInfo(), AuthResult()))
    private val _userCards = MutableStateFlow(BankCard())
    /**
     * Starts true so progress shows before the first load; getUserBankCard changes it only through
     * the exception handler.
     */
    private val _showProgressBar = MutableStateFlow(true)


    private var userPhone: String = ""

    // region STATE FLOWS

    val userInfo: StateFlow<Pair<UserInfo, AuthResult>>
        get() = _userInfo

    val userCards: StateFlow<BankCard>
        get() = _userCards

    val showProgressBar: StateFlow<Boolean>
        get() = _showProgressBar

    // endregion

    // region EXCEPTION HANDLER

    val exceptionHandler = CoroutineExceptionHandler { _, ex ->
        _showProgressBar.value = false
        showErrorToast(appContext, ex.message)
    }

    // endregion

    // region API CALLS


    var job: Job? = null


    fun getUserInfo() {
        job = viewModelScope.launch(exceptionHandler) {
            val userInfoResponse = async {
                // A missing token is sent as an empty string rather than stopping the request.
                retro.getUserInfo(accountManager.getToken()?:"")
            }.await()

            // Starts only after the first response is awaited, so the two requests run one after
            // the other.
            val authResponse = async {
                retro.getAuthResult(accountManager.getToken()?:"")
            }.await()

            // Cleared before the success check so the bar stops on HTTP errors as well as on
            // success.
            _showProgressBar.value = false

            // Both calls must succeed before the pair is replaced. On failure, the failed
            // response's message is shown (user-info first), with the fallback text when blank.
            if (userInfoResponse.isSuccessful.and(authResponse.isSuccessful)) {
                // A successful response with no body still replaces the state, using default
                // objects.
                val userInfo = userInfoResponse.body() ?: UserInfo()
                val authResult = authResponse.body() ?: AuthResult()

                _userInfo.value = Pair(userInfo, authResult)
            } else showErrorToast(
                appContext, (if (!userInfoResponse.isSuccessful) userInfoResponse else authResponse).message().ifEmpty { "مشکلی پیش آمده!!!" })
        }
    }

    fun getUserBankCard() {
        // Overwrites job, so onCleared cancels whichever fetch started last.
        job = viewModelScope.launch(exceptionHandler) {
            val cardResponse =retro.getUserCards(accountManager.getToken()?:"")
            if (cardResponse.isSuccessful) {
                val cards = cardResponse.body()
                _userCards.value = cards ?: BankCard()
            } else showErrorToast(appContext, cardResponse.message().ifEmpty { "مشکلی پیش آمده!!!" })
        }
    }


    // endregion

    // region UTILS

    fun userName(): String = accountManager.getUserName()

    val appContext: Context get() = application.applicationContext
    // endregion

    override fun onCleared() {
        super.onCleared()
        // viewModelScope also cancels its own coroutines when the view model is cleared.
        job?.cancel()
    }
}
