/*
 * Waits the given delay, then loads the user's balance for one coin and stores it in
 * `_userBalance`, or shows an error toast if the response is unsuccessful. It also resets
 * `_internalHistoryResponse` and keeps the progress bar visible while the request runs.
 */
package com.lorrodex.viewModel.quickAccess

import com.lorrodex.model.response.DefaultApiResponse
import com.lorrodex.model.response.singleBalanceReponse.SingleBalanceResponse
import com.lorrodex.util.handleDashInCoins
import com.lorrodex.util.showErrorToast

import kotlinx.coroutines.delay

suspend fun QuickAccessViewModel.getSingleCoinBalance(waitTime:Long, symbol:String) {
    delay(waitTime)
    _showProgressBar.value=true
    _internalHistoryResponse.value = DefaultApiResponse()
    // A missing token is sent as an empty string rather than skipping the request.
    val token = accountManager.getToken() ?: ""
    val symbolName = handleDashInCoins(symbol)
    val balanceResponse = retro.getSingleItemBalance(
        token, symbolName
    )
    if (balanceResponse.isSuccessful) {
        // A successful response with a null body publishes an empty `SingleBalanceResponse`
        // instead of leaving the previous balance.
        _userBalance.value = balanceResponse.body() ?: SingleBalanceResponse()
    } else {
        showErrorToast(appContext, "مشکلی پیش آمده!!!")
    }
    _showProgressBar.value=false
}
