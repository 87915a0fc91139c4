/*
 * Drives the trade-notification screen. It submits a new price notification, lists the user's
 * notifications, deletes one and switches one's state. Each action launches a coroutine on
 * viewModelScope that sends the account manager's token to ApiServices. Results reach the UI
 * through three StateFlows: the progress flag, the last submission reply and the notification
 * list. When a submit, delete or switch answers with body status 200, the code calls
 * getAllNotifications to reload the list. Any failure shows a toast.
 */
package com.lorrodex.viewModel.tradeNotification

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrodex.di.accountManger.manager.AccountManager
import com.lorrodex.di.network.ApiServices
import com.lorrodex.model.response.DefaultApiResponse
import com.lorrodex.model.response.User
import com.lorrodex.model.response.refreshToken.RefreshTokenResponse
import com.lorrodex.model.response.tradeNotification.TradeNotification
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

@HiltViewModel
class TradeNotificationViewModel @Inject constructor(
    private val accountManager: AccountManager,
    private val retro: ApiServices, private val application: MyApplication
) : ViewModel() {


    val TAG = "qqq"


    /**
     * Receives exceptions thrown inside the coroutines launched below, such as network or parsing
     * errors. It logs the exception, turns the progress flag off so the spinner does not stay
     * visible, and toasts the exception's message.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        Log.e(TAG, "on exepetion ${exception}:")
        _showProgressBar.value = false
        showErrorToast(appContext, exception.message)
    }

    fun isUserLoggedIn(): Boolean = accountManager.isLoggedIn()


    /**
     * Keeps only the most recently launched coroutine because each function overwrites it, so
     * onCleared cancels just that one. Earlier coroutines still end when viewModelScope is
     * cleared.
     */
    var job: Job? = null


    /**
     * Starts as true, so progress shows until the first load finishes or fails.
     */
    internal val _showProgressBar = MutableStateFlow(true)
    val showProgressBar: StateFlow<Boolean> get() = _showProgressBar

    /**
     * An empty DefaultApiResponse means no submission result yet; refreshTradeState puts it back.
     */
    private val _tradeNotification = MutableStateFlow(DefaultApiResponse())
    val tradeNotification: StateFlow<DefaultApiResponse> get() = _tradeNotification

    private val _userNotifications = MutableStateFlow(TradeNotification())
    val userNotifications: StateFlow<TradeNotification> get() = _userNotifications

    val appContext: Context get() = application.applicationContext

    val app: MyApplication get() = application


    fun submitTradeNotification(
        currency: String,
        tradeItem: String,
        price: String,
        type: String
    ) {
        // Resets the previous reply first, so observers do not react to an old success before this
        // request answers.
        refreshTradeState()
        job = viewModelScope.launch(exceptionHandler) {
            // A missing token is sent as an empty string rather than skipping the request, and the
            // price is passed through convertNumberToEnglish before sending.
            val response = retro.submitTradeNotification(accountManager.getToken() ?: "",currency,tradeItem,price.convertNumberToEnglish(),type)
            if (response.isSuccessful) {
                // A successful HTTP response is not enough: the body's own status field must also
                // be 200. A null body takes the else branch and toasts a null message.
                if (response.body()?.status == 200) {
                    // Starts a list reload before publishing the reply; that call replaces job, so
                    // onCleared would cancel the reload, not this request.
                    getAllNotifications()
                    _tradeNotification.value = response.body() ?: DefaultApiResponse()
                } else {
                    showErrorToast(appContext, response.body()?.message)
                }

            } else {
                // Uses the HTTP status message, or the fixed fallback text when that message is
                // empty.
                showErrorToast(appContext, response.message().isEmpty().let {
                    if (it){
                        "مشکلی پیش آمده!!!"
                    }else{
                        response.message()
                    }
                })
            }
        }

    }

    fun refreshTradeState() {
        _tradeNotification.value = DefaultApiResponse()
    }

    override fun onCleared() {
        super.onCleared()
        job?.cancel()
    }

    // stores the refreshed access token for the current account
    private fun refreshTheToken(refreshTokenResponse: RefreshTokenResponse?) {
        Log.e(TAG, "refreshTheToken: ${refreshTokenResponse?.access}")
        // Rebuilds the stored account with the phone number in the first three User fields, the
        // new access token and the unchanged refresh token. A null response stores a null access
        // token.
        accountManager.addAccount(
            User(
                accountManager.userPhone,
                accountManager.userPhone,
                accountManager.userPhone,
                refreshTokenResponse?.access,
                accountManager.refreshToken,
            ), "passwordOfAccountManager"
        )
    }

    fun getAllNotifications() {
        job = viewModelScope.launch(exceptionHandler) {
            _showProgressBar.value =true

            val response = retro.getUserNotification(accountManager.getToken() ?: "")
            if (response.isSuccessful) {
                if (response.body()?.status == 200) {
                    // A null body replaces the list with an empty TradeNotification.
                    _userNotifications.value = response.body() ?: TradeNotification()
                } else {
                    showErrorToast(appContext,"مشکلی پیش آمده!!!")
                }
            } else {
                showErrorToast(appContext, response.message().isEmpty().let {
                    if (it){
                        "مشکلی پیش آمده!!!"
                    }else{
                        response.message()
                    }
                })
            }

            // Reached only when no exception was thrown; otherwise exceptionHandler clears the
            // flag.
            _showProgressBar.value =false
        }
    }


    fun deleteNotification(id: Int) {
        job = viewModelScope.launch(exceptionHandler){
            _showProgressBar.value =true
            val response = retro.deleteNotification(accountManager.getToken() ?: "",id)
            if (response.isSuccessful) {
                if (response.body()?.status == 200) {
                    // On success, the server's message is shown through the same toast helper used
                    // for errors, and then the list is reloaded.
                    showErrorToast(appContext,response.body()?.message)
                    getAllNotifications()
                } else {
                    showErrorToast(appContext, "مشکلی پیش آمده!!!")

                }
            } else {
                showErrorToast(appContext, response.message().isEmpty().let {
                    if (it){
                        "مشکلی پیش آمده!!!"
                    }else{
                        response.message()
                    }
                })

            }
            _showProgressBar.value = false
        }
    }

    /**
     * Delegates directly to switchNotificationState with the same id.
     */
    fun changeNotificationState(id: Int) = switchNotificationState(id)

    fun switchNotificationState(id: Int) {
        job = viewModelScope.launch(exceptionHandler){
            _showProgressBar.value =true

            val response = retro.switchNotificationState(accountManager.getToken() ?: "",id)
            if (response.isSuccessful) {
                if (response.body()?.status == 200) {
                    showErrorToast(appContext,response.body()?.message)
                    getAllNotifications()
                } else {
                    showErrorToast(appContext, "مشکلی پیش آمده!!!")
                }
            } else {
                showErrorToast(appContext, response.message().isEmpty().let {
                    if (it){
                        "مشکلی پیش آمده!!!"
                    }else{
                        response.message()
                    }
                })

            }
            // Runs before the reload launched above finishes, so that reload sets the flag back to
            // true until it completes.
            _showProgressBar.value = false
        }
    }


}
