/*
 * Asks the trade view model for favorite coins using whatever tab index tabRow holds at click
 * time.
 */
package com.lorrodex.ui.composables

import androidx.compose.runtime.MutableState
import com.lorrodex.viewModel.trade.TradeViewModel

internal class FavoritesTabClick(private val tradeViewModel: TradeViewModel, private val tabRow: MutableState<Int>) {
    operator fun invoke() {
        tradeViewModel.getFavoriteCoins(tabRow.value)
    }
}
