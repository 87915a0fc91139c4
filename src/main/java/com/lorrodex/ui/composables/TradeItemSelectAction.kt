package com.lorrodex.ui.composables

import androidx.compose.runtime.MutableState

import com.lorrodex.model.response.coinItemTrade.Itemlist

/**
 * Action to select coin item
 * @param selectedTradeCoinItem Selected item state
 * @param item Current item
 * @param onTradeItemClicked Action to perform when item is selected
 * @param expanded Drop down expanded state
 */
internal class TradeItemSelectAction(
    private val selectedTradeCoinItem: MutableState<Itemlist>,
    private val item: Itemlist,
    private val onTradeItemClicked: (Itemlist) -> Unit,
    private val expanded: MutableState<Boolean>
) :
    () -> Unit {
    override fun invoke() {
        // The selection is stored and the menu closed before the callback runs, so the callback
        // already sees the new item in the state.
        selectedTradeCoinItem.value = item
        expanded.value = false
        onTradeItemClicked(item)
    }
}
