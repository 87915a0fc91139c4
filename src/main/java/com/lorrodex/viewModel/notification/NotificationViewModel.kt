/*
 * Loads the user's notifications from the API and exposes them, plus a progress flag, as
 * StateFlows for the UI. getNotifications publishes the response body and stores its message count
 * in shared preferences. readNotification marks one item seen and reloads the list when the body
 * confirms it. Both launch under one exception handler and assign the job that onCleared cancels.
 */
package com.lorrodex.viewModel.notification

import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lorrodex.di.accountManger.manager.AccountManager
import com.lorrodex.di.network.ApiServices
import com.lorrodex.model.response.notification.Notification
import com.lorrodex.ui.activities.MyApplication
import com.lorrodex.util.showErrorToast

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class NotificationViewModel @Inject constructor(
    private val retro: ApiServices,
    private val application: MyApplication,
    private val accountManager: AccountManager,
    private val sharedPref: SharedPreferences,
) : ViewModel() {

    var job: Job? = null
    private val _showProgressBar = MutableStateFlow(true)
    val showProgressBar: StateFlow<Boolean> get() = _showProgressBar
    /**
     * Starts with an empty Notification, so collectors have a value before the first load.
     */
    private val notificationList = MutableStateFlow(Notification())
    val notifications: StateFlow<Notification> get() = notificationList


    /**
     * Thrown failures inside either launch, such as network errors, end here: the error is toasted
     * and the spinner is hidden.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        appContext.showErrorToast(exception.message)
        _showProgressBar.value = false
    }

    fun getNotifications() {

        job = viewModelScope.launch(exceptionHandler) {
            _showProgressBar.value = true
            // A missing token is sent as an empty string.
            val response = retro.getNotificationsV2(accountManager.getToken().orEmpty())
            if (response.isSuccessful) {
                notificationList.value = response.body() ?: Notification()
                // A null body or null message list stores a count of 0.
                saveNumberOfNotification(response.body()?.message.orEmpty().size)
            } else {
                // Shows a fixed fallback message when the response has no message.
                appContext.showErrorToast(response.message().ifEmpty { "مشکلی پیش آمده!!!" })
            }
            _showProgressBar.value = false
        }

    }

    private fun saveNumberOfNotification(size: Int) {
        sharedPref.edit()?.let {
            // apply writes in the background, so the count may not be on disk yet when this
            // returns.
            it.putInt("NotificationKey", size).apply()
        }
    }

    val appContext: Context get() = application.applicationContext

    fun getApp(): MyApplication = application

    override fun onCleared() {
        super.onCleared()
        job?.cancel()
    }

    fun readNotification(id: String) {
        job = viewModelScope.launch(exceptionHandler) {
            _showProgressBar.value = true
            val response = retro.seenPrivateMessage(accountManager.getToken().orEmpty(), id)
            if (response.isSuccessful) {
                // A successful HTTP response is not enough; only a body status of 200 triggers the
                // reload, which keeps the spinner shown until it finishes.
                if (response.body()?.status == 200) {
                    getNotifications()
                } else _showProgressBar.value = false
            } else {
                appContext.showErrorToast(response.message().ifEmpty { "مشکلی پیش آمده!!!" })
                _showProgressBar.value = false
            }
        }
    }

}
