/*
 * Runs a phone-number signup: the first request registers the phone, and the second exchanges the
 * one-time code for a token. Both use the normalized phone held in userPhone, so
 * handleFirstPartOfSignup must run before handleSecondPartOfSignup. Each request shows the shared
 * progress flag while it runs and reports results through callbacks, a StateFlow or toasts. Thrown
 * failures go to exceptionHandler, which also clears the progress flag. The validators check form
 * input without touching any state.
 */
package com.lorrodex.viewModel.signUp

import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lorrodex.di.accountManger.manager.AccountManager
import com.lorrodex.di.network.ApiServices
import com.lorrodex.model.response.User
import com.lorrodex.model.response.signup.Signup
import com.lorrodex.model.response.token.Token
import com.lorrodex.model.response.userDetail.SignupDetail
import com.lorrodex.ui.activities.MyApplication
import com.lorrodex.util.convertNumberToEnglish
import com.lorrodex.util.doesContainAtSign
import com.lorrodex.util.setDialogUnLoggedUser
import com.lorrodex.util.showErrorToast

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SignUpViewModel @Inject constructor(
    private val retro: ApiServices,
    private val accountManager: AccountManager,
    private val application: MyApplication,
    private val sharedPref: SharedPreferences,
) : ViewModel() {

    /**
     * Holds only the most recently launched request, because each launcher overwrites it.
     */
    var job: Job? = null
    private var isNewUser = false
    private val _signupDetailResponse = MutableStateFlow(SignupDetail())
    private val _showProgressBar = MutableStateFlow(false)
    val showProgressBar: StateFlow<Boolean> = _showProgressBar
    /**
     * Catches exceptions thrown inside the launched requests, such as network errors, so the
     * progress bar is hidden and the message shown as a toast.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _showProgressBar.value = false
        showErrorToast(
            context = appContext,
            message = throwable.message
        )
    }
    val signupDetailResponse: StateFlow<SignupDetail> = _signupDetailResponse
    /**
     * Set by the first signup step and read by the second.
     */
    private var userPhone: String = ""
    fun handleFirstPartOfSignup(phone: String, onSuccess: (Signup) -> Unit, onFail: (String) -> Unit) {
        _showProgressBar.value = true
        userPhone = phone.convertNumberToEnglish()
        job = viewModelScope.launch(exceptionHandler) {
            val response = retro.performSignup(phone.convertNumberToEnglish())
            _showProgressBar.value = false
            if (response.isSuccessful) {
                // The call counts as accepted only if the HTTP call succeeded and the body's
                // status is exactly 200; any other status is passed to onFail with the body's
                // message.
                if (response.body()?.status != null && response.body()?.status == 200) {
                    // A missing new_user flag is treated as false; invCodeDisplay later exposes
                    // this value.
                    isNewUser = response.body()?.new_user ?: false
                    onSuccess(response.body() ?: Signup())
                } else {
                    onFail(response.body()?.message ?: "no message")
                }
            } else {
                val errorMessage = response.message().ifEmpty { "مشکلی پیش آمده!!!" }
                onFail(errorMessage)
            }
        }
    }
    /**
     * Looks up the phone from the stored account rather than userPhone, so it relies on an account
     * already added through addUserAccount.
     */
    fun signupDetail() {
       _showProgressBar.value = true
        job = viewModelScope.launch(exceptionHandler) {
            val response = retro.getSignupDetail(
                accountManager.getUserPhone() ?: ""
            )
            _showProgressBar.value = false
            // A successful call with no body resets the flow to an empty SignupDetail.
            if (response.isSuccessful) _signupDetailResponse.value =
                response.body() ?: SignupDetail()
            else {
                val message = response.message().ifEmpty { "مشکلی پیش آمده!!!" }
                showErrorToast(
                    context = appContext,
                    message = message
                )
            }
        }
    }
    /**
     * The code is sent with a "User" prefix after digit conversion, so an otp of "1234" becomes
     * "User1234".
     */
    fun handleSecondPartOfSignup(otp: String, ref: String, onSuccess: (Token) -> Unit, onFail: (String) -> Unit) {
        _showProgressBar.value = true
        job = viewModelScope.launch(exceptionHandler) {
            val response = retro.getToken(
                userPhone,
                "User${otp.convertNumberToEnglish()}",
                ref,
            )
            _showProgressBar.value = false
            if (response.isSuccessful) {
                onSuccess(response.body() ?: Token())
            } else {
                // On failure the caller gets the body's detail, or a fixed fallback, and a
                // separate toast shows the HTTP message.
                onFail(response.body()?.detail ?: "کد اشتباه وارد شده است")
                val message = response.message().ifEmpty { "هیچ اکانت فعالی برای اطلاعات داده شده یافت نشد" }
                showErrorToast(
                    context = appContext,
                    message = message
                )
            }
        }
    }
    fun addUserAccount(user: User) {
        val pass = "passwordOfAccountManager"
        accountManager.addAccount(user, pass)
        // A null token is stored as an empty string under the same key.
        sharedPref.edit().putString("TokenKey", user.token ?: "").apply()
    }
    fun validatePhone(
        value: String,
        onError: (() -> Unit)? = null,
    ): Boolean {
        // Passes at 11 or more characters, so a 10-digit entry fails.
        return if (value.length > 10) {
            true
        } else {
            onError?.invoke()
            false
        }
    }
    fun validateUsername(
        value: String,
        onError: (() -> Unit)? = null,
    ): Boolean {
        // Needs at least five characters: "abcd" fails and "abcde" passes.
        return if (value.length > 4) {
            true
        } else {
            onError?.invoke()
            false
        }
    }

    fun validateEmail(
        value: String,
        onError: (() -> Unit)? = null,
    ): Boolean {
        // Both the length rule and the at-sign check must hold.
        return if (value.length > 4 && value.doesContainAtSign()) {
            true
        } else {
            onError?.invoke()
            false
        }
    }

    val appContext: Context get() = application.applicationContext
    val invCodeDisplay: Boolean get() = isNewUser

    override fun onCleared() {
        super.onCleared()
        job?.cancel()
    }

    fun setUnLoggedUserFlag() {
        setDialogUnLoggedUser(true)
    }
    /**
     * Returns an error message, or an empty string when valid. Checks run in order: an empty
     * value, a prefix other than "09" after conversion, then a raw length under 11. For example,
     * "0912345678" passes the prefix check and fails on length.
     */
    fun validatePhone(phone: String): String {
        return when {
            phone.isEmpty() -> "شماره تلفن خالی است"
            (!phone.convertNumberToEnglish().startsWith("09")) -> "شماره تلفن نادرست است"
            phone.length < 11 -> "شماره تلفن نادرست است"
            else -> ""
        }
    }

}
