/*
 * Joins the coin name, passed through handleDashInCoins, to the trade item with a dash and fetches
 * that pair's detail.
 */
package com.lorrodex.viewModel.trade

import com.lorrodex.model.response.coinDetail.CoinDetail
import com.lorrodex.util.handleDashInCoins
import retrofit2.Response

suspend fun TradeViewModel.fetchCoinDetail(
    coin: String,
    tradeItem: String,
): Response<CoinDetail> {
    val handledCoinName = handleDashInCoins(coin)
    return retro.getCoinDetail("$handledCoinName-$tradeItem")
}
