package com.lorrodex.ui.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.lorrodex.viewModel.trade.TradeViewModel

private class SearchTextChanged(private val searchTxt: MutableState<String>, private val tradeViewModel: TradeViewModel) {
    @Composable operator fun invoke(it: String) {
        // An empty query clears the field and resets the results instead of searching.
        if (it.isEmpty()) {
            searchTxt.value = ""
            tradeViewModel.resetSearch()
        } else tradeViewModel.searchCoin(it)
    }
}
