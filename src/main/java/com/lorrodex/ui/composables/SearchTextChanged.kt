/*
 * Routes each query change. An empty query clears the shared text and resets the view model's
 * search; any other query goes to searchCoin.
 */
package com.lorrodex.ui.composables

import androidx.compose.runtime.MutableState
import com.lorrodex.viewModel.trade.TradeViewModel

internal class SearchTextChanged(private val searchTxt: MutableState<String>, private val tradeViewModel: TradeViewModel) {
    operator fun invoke(query: String) {
        if (query.isEmpty()) {
            searchTxt.value = ""
            tradeViewModel.resetSearch()
        } else tradeViewModel.searchCoin(query)
    }
}
