/*
 * Adds one lazy-list row per entry in the state's pull list, drawing each through
 * TradeExpandableCoinsItemContent by index.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.lorrodex.model.response.coins.Coins
import com.lorrodex.model.response.coins.Pull
import com.lorrodex.viewModel.trade.TradeViewModel

/**
 * A null pull list gives a count of zero, so the item lambda is never asked for an index.
 */
fun TradeExpandableCoinsListContent(
    newCoins: State<Coins>,
    onCoinItemSelected: (Pull) -> Unit,
    tradeViewModel: TradeViewModel,
    tabRow: MutableState<Int>
): LazyListScope.() -> Unit = {
    items(
        count = newCoins.value.pull?.size ?: 0,
        itemContent = TradeExpandableCoinsItemContent(newCoins, onCoinItemSelected, tradeViewModel, tabRow)
    )
}
