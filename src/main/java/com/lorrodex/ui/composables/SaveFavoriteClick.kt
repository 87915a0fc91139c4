/*
 * Saves the coin as a favorite through the view model, then sets the tab state to index 0 and
 * calls manualRecompose, in that order.
 */
package com.lorrodex.ui.composables

import androidx.compose.runtime.MutableState
import com.lorrodex.model.response.coins.Pull
import com.lorrodex.viewModel.trade.TradeViewModel

internal class SaveFavoriteClick(private val tradeViewModel: TradeViewModel, private val coin: Pull, private val tabRow: MutableState<Int>) {
    operator fun invoke() {
        tradeViewModel.saveFavoriteCoin(coin)
        tabRow.value = 0
        manualRecompose()
    }
}
