/*
 * Waits the given delay and resets transfer state, then fetches a coin's deposit chains and the
 * user's balance for it at the same time. Only when both succeed does it publish them together as
 * a pair in `_currenciesWithChain`. Otherwise it shows an error toast, and it toggles the progress
 * bar around the work.
 */
package com.lorrodex.viewModel.quickAccess

import com.lorrodex.model.response.singleBalanceReponse.SingleBalanceResponse
import com.lorrodex.model.response.transferChain.TransferChain
import com.lorrodex.util.handleDashInCoins
import com.lorrodex.util.showErrorToast

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

suspend fun QuickAccessViewModel.getTransferableSymbolWithChain(waitTime: Long, symbol: String) {
    // `coroutineScope` lets the two `async` requests run concurrently and returns only after both
    // finish; an exception in either cancels the other.
    coroutineScope {
        delay(waitTime)
        _showProgressBar.value = true
        refreshSymbolTransfer()
        val availableReceiveChainsDeferred = async {
            val symbolName = handleDashInCoins(symbol)
            // The literal "deposit" selects chains for receiving the coin.
            retro.getTransferableSymbolChains(symbolName, "deposit")
        }
        val singleItemBalanceDeferred = async {
            val token = accountManager.getToken() ?: ""
            val symbolName = handleDashInCoins(symbol)
            retro.getSingleItemBalance(token, symbolName)
        }
        val availableReceiveChains = availableReceiveChainsDeferred.await()
        val singleItemBalance = singleItemBalanceDeferred.await()
        // If either request fails, the successful result is discarded too, and
        // `_currenciesWithChain` keeps its previous value.
        if (availableReceiveChains.isSuccessful && singleItemBalance.isSuccessful) {
            _currenciesWithChain.value = Pair(
                availableReceiveChains.body() ?: TransferChain(),
                singleItemBalance.body() ?: SingleBalanceResponse()
            )

        } else {
            showErrorToast(appContext, "مشکلی پیش آمده!!!")
        }
        _showProgressBar.value = false
    }
}
