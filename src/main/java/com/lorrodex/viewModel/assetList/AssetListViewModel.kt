/*
 * Loads the signed-in user's asset list and exposes it, along with a loading flag, as StateFlows.
 * getUserAssetListV2 raises the flag and fetches with the stored token on viewModelScope. It then
 * publishes the body or shows an error toast. Exceptions thrown by the fetch go to
 * exceptionHandler, which clears the flag and shows the exception message. The launched job is
 * cancelled in onCleared.
 */
package com.lorrodex.viewModel.assetList

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrodex.di.accountManger.manager.AccountManager
import com.lorrodex.di.network.ApiServices
import com.lorrodex.model.response.assetList.AssetList
import com.lorrodex.model.response.assetListV2.AssetListV2
import com.lorrodex.model.response.coins.Pull
import com.lorrodex.ui.activities.MyApplication
import com.lorrodex.util.extractFirstPartOfTheSymbolName
import com.lorrodex.util.showErrorToast
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AssetListViewModel @Inject constructor(
    private val retro: ApiServices,
    private val accountManager: AccountManager,
    private val application: MyApplication,
) : ViewModel() {
    private val _assetList = MutableStateFlow(AssetListV2())
    val assetList: StateFlow<AssetListV2> get() = _assetList
    private val _showProgressBar = MutableStateFlow(false)
    val showProgressBar: StateFlow<Boolean> get() = _showProgressBar
    var job: Job? = null

    /**
     * Catches exceptions thrown inside getUserAssetListV2's coroutine, such as a failed network
     * call, so the progress bar is not left showing.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        run {
            Log.e("qqq", "on exepetion $exception:")
            _showProgressBar.value = false
            showErrorToast(appContext, exception.message)
        }

    }

    fun getUserAssetListV2() {

        _showProgressBar.value = true
        job = viewModelScope.launch(exceptionHandler) {

            val accessToken = accountManager.getToken() ?: ""
            val response = retro.getUserAssetListV2(accessToken)
            // Cleared before the status check so that both the success path and the error path
            // hide the progress bar.
            _showProgressBar.value = false
            if (response.isSuccessful) {
                // A successful response without a body replaces the list with a default
                // AssetListV2 instead of keeping the previous one.
                _assetList.value = response.body() ?: AssetListV2()
            } else {
                // Falls back to a fixed message when the HTTP status message is empty.
                showErrorToast(
                    appContext, response.message().ifEmpty { "مشکلی پیش آمده!!!" })
            }
        }
    }

    private fun handleAssetWithCurrentValue(
        assetList: AssetList,
        coins: List<Pull>?
    ): AssetList {
        assetList.userBalance?.forEach { balance ->
            val coin = coins?.find {
                it.symbol?.extractFirstPartOfTheSymbolName() == balance?.nameCoin
            }
            if (coin != null) {
                balance?.currentValue = ((balance?.balance ?: 0.0) * (coin.sellIrt ?: 0.0))
            }
        }
        return assetList
    }

    override fun onCleared() {
        super.onCleared()
        job?.cancel()
    }

    val appContext: Context
        get() = application.applicationContext

}
