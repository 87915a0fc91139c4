package com.lorrodex.ui.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.lorrodex.model.response.coinItemTrade.Itemlist

import java.util.ArrayList

/**
 * Composable to show list of coins
 * @param list List of coins
 * @param selectedTradeCoinItem Selected item state
 * @param expanded Drop down expanded state
 * @param onTradeItemClicked Action to perform when item is selected
 */
@Composable
internal fun ColumnScope.TradeItemList(
    list: ArrayList<Itemlist>?,
    selectedTradeCoinItem: MutableState<Itemlist>,
    expanded: MutableState<Boolean>,
    onTradeItemClicked: (Itemlist) -> Unit
) {

    // A null list adds no menu items, just as an empty one would.
    list?.run { // If list is not null
        forEach { tradeItemList ->
            DropdownMenuItem(onClick = remember(
                selectedTradeCoinItem,
                tradeItemList,
                expanded,
                onTradeItemClicked
            ) {
                // This is remembered for each row and keyed on all four inputs. Each item keeps
                // the same click action across recompositions until one of them changes.
                TradeItemSelectAction(
                    selectedTradeCoinItem,
                    tradeItemList,
                    onTradeItemClicked,
                    expanded
                )
            }, content = {
                TradeItemLabel(tradeItemList)
            }
            )
        }
    }

}
