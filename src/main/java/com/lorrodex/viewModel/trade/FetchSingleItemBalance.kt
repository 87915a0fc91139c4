/*
 * Requests one asset's balance with the stored token, or an empty string when none is stored, and
 * the asset name passed through handleDashInCoins.
 */
package com.lorrodex.viewModel.trade

import com.lorrodex.model.response.singleBalanceReponse.SingleBalanceResponse
import com.lorrodex.util.handleDashInCoins
import retrofit2.Response

suspend fun TradeViewModel.fetchSingleItemBalance(balance: String): Response<SingleBalanceResponse> {
    return retro.getSingleItemBalance(
        accountManager.token ?: "",
        handleDashInCoins(balance),
    )
}
