/*
 * Fetches the trade items for one coin after passing its name through handleDashInCoins, returning
 * the raw Retrofit response.
 */
package com.lorrodex.viewModel.trade

import com.lorrodex.model.response.coinItemTrade.CoinItemTrade
import com.lorrodex.util.handleDashInCoins
import retrofit2.Response

suspend fun TradeViewModel.fetchCoinTradeItems(coin: String): Response<CoinItemTrade> {
    val handledCoinTradeName = handleDashInCoins(coin)
    return retro.getCoinTradeItems(handledCoinTradeName)
}
