/*
 * Runs an identity-verification flow in three input steps and two network calls. The three
 * validation methods check input in a fixed order and report through success or failure callbacks.
 * authenticateTheUser sends the user's name, numbers and three images as one multipart form.
 * getAuthResult fetches the verification status. Replies are published through StateFlows, and a
 * shared progress flag is raised before each request and cleared on response or in
 * exceptionHandler. Each request reads the token from AccountManager and keeps its coroutine in
 * job, which onCleared cancels.
 */
package com.lorrodex.viewModel.auth

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrodex.di.accountManger.manager.AccountManager
import com.lorrodex.di.network.ApiServices
import com.lorrodex.model.response.auth.AuthResponse
import com.lorrodex.model.response.auth.AuthResult
import com.lorrodex.ui.activities.MyApplication
import com.lorrodex.util.bankStartingNumber
import com.lorrodex.util.convertNumberToEnglish
import com.lorrodex.util.getFilePathFromUri
import com.lorrodex.util.showErrorToast
import java.io.File
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

@HiltViewModel
class AuthenticationViewModel @Inject constructor(
    private val retro: ApiServices,
    private val accountManager: AccountManager,
    private val application: MyApplication
) :
    ViewModel() {

    /**
     * Holds the last upload reply; it starts as a default AuthResponse and refreshAuth puts it
     * back to one.
     */
    private val _authResponse = MutableStateFlow(AuthResponse())
    val authResponse: StateFlow<AuthResponse> get() = _authResponse

    private val _authResult = MutableStateFlow(AuthResult())
    val authResult: StateFlow<AuthResult> get() = _authResult


    /**
     * Shared by all three network calls: each sets it true before launching and false once any
     * response arrives, whether or not the status is successful.
     */
    internal val _showProgressBar = MutableStateFlow(false)
    val showProgressBar: StateFlow<Boolean> get() = _showProgressBar

    /**
     * Only the latest launched request is kept, since each call overwrites this reference, so
     * cancelling it stops just that one.
     */
    var job: Job? = null
    /**
     * Exceptions thrown inside a launched request end up here: the progress flag is cleared so it
     * does not stay on, then the error is logged and its message shown as a toast.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, thr ->
        _showProgressBar.value = false
        Log.e("TAG", "thr:$thr ")
        showErrorToast(appContext, thr.message)
    }


    //upload image
    fun authenticateTheUser(
        name: String,
        codeMelli: String,
        cartNumber: String,
        sheba: String,
        bankCardUri: Uri?,
        melliIdUri: Uri?,
        selfieUri: Uri?
    ) {
        _showProgressBar.value = true
        job = viewModelScope.launch(exceptionHandler) {
            var bankCardFile: File
            var melliIdFile: File
            var selfieFile: File

            // A null path becomes an empty string, which gives a File with an empty name.
            bankCardFile = File(getFilePathFromUri(appContext, bankCardUri).path ?: "")
            melliIdFile = File(getFilePathFromUri(appContext, melliIdUri).path ?: "")
            selfieFile = File(getFilePathFromUri(appContext, selfieUri).path ?: "")


            val bankCardRequest = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), bankCardFile)
            val melliIdRequest = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), melliIdFile)
            val selfieRequest = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), selfieFile)

            val body: MultipartBody = MultipartBody.Builder().run {
                setType(MultipartBody.FORM)
                addFormDataPart("name", name)
                // Numbers pass through convertNumberToEnglish before sending, as they also do in
                // the step-two prefix check.
                addFormDataPart("codeMeli", convertNumberToEnglish(codeMelli))
                addFormDataPart("cartNumbrr", convertNumberToEnglish(cartNumber))
                // The "IR" prefix is added here, so callers pass only the part that step two
                // counts; a 24-character input is sent as 26 characters.
                addFormDataPart("shebaNumber", "IR${convertNumberToEnglish(sheba)}")
                addFormDataPart("profile", selfieFile.name, selfieRequest)
                addFormDataPart("meli", melliIdFile.name, melliIdRequest)
                addFormDataPart("cart", bankCardFile.name, bankCardRequest)
                build()
            }
            // A missing token is sent as an empty string rather than skipping the request.
            val token = accountManager.getToken()
            val response = retro.updateProfile(body,token?:"")
            // Cleared before the status check so both the success branch and the error branch
            // leave the flag off.
            _showProgressBar.value = false
            if (response.isSuccessful) {
                // A successful reply with no body falls back to a default AuthResponse.
                _authResponse.value = response.body() ?: AuthResponse()
            } else {

                // Shows the HTTP status message, or a fixed fallback text when that message is
                // empty.
                showErrorToast(
                    appContext,
                    response.message().ifEmpty { "مشکلی پیش آمده!!!" })
            }
        }
    }


    /**
     * Same request pattern as the upload, but it stores the reply in authResult.
     */
    fun getAuthResult() {
        _showProgressBar.value = true
        job = viewModelScope.launch(exceptionHandler) {
            val token = accountManager.getToken()
            val response = retro.getAuthResult(token ?: "")
            _showProgressBar.value = false
            if (response.isSuccessful) {
                _authResult.value = response.body() ?: AuthResult()
            } else {
                showErrorToast(
                    appContext,
                    response.message().ifEmpty { "مشکلی پیش آمده!!!" })
            }
        }
    }



    /**
     * Toasts and Uri-to-path lookups in this class all go through the application context.
     */
    val appContext: Context get() = application.applicationContext

    fun getApp(): MyApplication {
        return this.application
    }


    /**
     * Calls exactly one callback. Failures are checked in order: the name first, then the ID. For
     * example, an empty name with a 9-character ID reports the empty-name message.
     */
    fun stepOneValidation(
        nameTxt: TextFieldValue,
        melliIDTxt: TextFieldValue,
        stepOneIsValid: () -> Unit,
        stepOneFailure: (error: String) -> Unit
    ) {

        // Length counts characters, not digits, so any 10 characters pass.
        if (nameTxt.text.isNotEmpty() && melliIDTxt.text.length == 10) {
            stepOneIsValid()

        } else {
            if (nameTxt.text.isEmpty())
                stepOneFailure("نام و نام خانوادگی خالی وارد شده")
            else if (melliIDTxt.text.isEmpty())
                stepOneFailure("کد ملی خالی وارد شده")
            else if (melliIDTxt.text.length != 10)
                stepOneFailure("کد ملی باید 10 رقم باشد")
            else
                stepOneFailure("در قسمت کد ملی یا نام مشکلی وجود دارد")
        }
    }

    /**
     * Failures are checked in order: card emptiness, card length, card prefix, sheba emptiness,
     * sheba length, then image. For example, a 16-digit card with an unknown prefix and a
     * 20-character sheba reports the prefix message.
     */
    fun stepTwoValidation(
        cardBank: TextFieldValue,
        shabaNum: TextFieldValue,
        bankImageUri: Uri?,
        onSuccess: () -> Unit,
        onFailed: (error: String) -> Unit
    ) {

        // Success needs a 16-character card number with a known bank prefix, a 24-character sheba
        // and an image.
        if (cardBank.text.length == 16 && bankStartingNumber(convertNumberToEnglish(cardBank.text)) && shabaNum.text.length == 24 && bankImageUri != null) {
            onSuccess()
        } else {
            if (cardBank.text.isEmpty())
                onFailed("شماره کارت خالی وارد شده")
            else if (cardBank.text.length != 16)
                onFailed("کارت بانکی باید 16 رقم باشد")
            else if (!bankStartingNumber(convertNumberToEnglish(cardBank.text)))
                onFailed("کارت بانکی اشتباه وارد شده")
            else if (shabaNum.text.isEmpty())
                onFailed("شماره شبا خالی وارد شده")
            else if (shabaNum.text.length != 24)
                onFailed("شماره شبا باید 24 رقم باشد")
            else
                onFailed("عکس کارت بانکی خالی وارد شده")

        }
    }


    /**
     * Both images are required; when both are missing, the ID-image message is the one reported.
     */
    fun stepThreeValidation(
        melliIdImageUri: Uri?,
        selfieImageUri: Uri?,
        stepThreeIsValid: () -> Unit,
        stepThreeFailure: (error: String) -> Unit
    ) {
        if (melliIdImageUri != null && selfieImageUri != null)
            stepThreeIsValid()
        else {
            if (melliIdImageUri == null)
                stepThreeFailure("عکسکارت ملی خالی وارد شده")
            else
                stepThreeFailure("عکس سلفی خالی وارد شده")
        }
    }


    /**
     * Unlike the other requests, the path lookup and form building here run before launch, on the
     * caller's thread. The form includes the phone number from AccountManager. onSuccess runs only
     * when the status is successful.
     */
    fun addCart(bankCardUri: Uri?, cart: String, shaba: String, onSuccess: () -> Unit) {
        _showProgressBar.value = true
        val file: File
        file = File(getFilePathFromUri(appContext, bankCardUri).path ?: "")


        val reqFile = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        val builder: MultipartBody.Builder = MultipartBody.Builder().apply {
            setType(MultipartBody.FORM)
            addFormDataPart("shebaNumber", "IR${convertNumberToEnglish(shaba)}")
            addFormDataPart("cartNumbrr", convertNumberToEnglish(cart))
            addFormDataPart("phone", accountManager.getUserPhone())
            addFormDataPart("cart", file.name, reqFile)
        }

        job = viewModelScope.launch(exceptionHandler) {
            val token = accountManager.getToken()
            val response = retro.addCart(builder.build(), token ?: "")
            _showProgressBar.value = false
            if (response.isSuccessful) {
                onSuccess()
            } else {
                showErrorToast(appContext, response.message().ifEmpty { "مشکلی پیش آمده!!!" })
            }
        }

    }

    /**
     * Cancels the last stored request when the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        job?.cancel()

    }

    /**
     * Resets both result flows to their defaults; the progress flag and job are left unchanged.
     */
    fun refreshAuth() {
        _authResponse.value = AuthResponse()
        _authResult.value = AuthResult()
    }
}
