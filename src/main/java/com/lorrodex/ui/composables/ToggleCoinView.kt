/*
 * Flips the coin-view expanded flag. Only when it becomes expanded does it reset the view to its
 * initial state and request live coins.
 */
package com.lorrodex.ui.composables

import androidx.compose.runtime.MutableState
import com.lorrodex.util.TradeExpandState
import com.lorrodex.viewModel.trade.TradeViewModel

internal fun toggleCoinView(
    shouldExpandTheCoinView: MutableState<Boolean>,
    tradeViewModel: TradeViewModel,
    expandViewTabRowState: MutableState<Int>,
    searchTxt: MutableState<String>
) {
    shouldExpandTheCoinView.value = !shouldExpandTheCoinView.value
    // Collapsing only flips the flag; the tab and search state are kept.
    if (shouldExpandTheCoinView.value) {
        tradeViewModel.expandViewState(TradeExpandState.All)
        expandViewTabRowState.value = 0
        searchTxt.value = ""
        tradeViewModel.getLiveAllCoins()
    }
}
