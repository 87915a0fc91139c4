/*
 * Shows a bordered, full-size panel for picking a coin, stacking a search field, a tab row, a
 * column-header row, a thin divider and a lazy coin list, with a UniversalSpacer between each
 * part. The search text and the selected tab live in MutableState objects owned by the caller.
 * Search input and tab clicks are passed, along with tradeViewModel, to handlers built by
 * SearchTextChanged and FavoritesTabClick. The list reads newCoins and tabRow, and reports a
 * chosen coin through onCoinItemSelected.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lorrodex.model.response.coins.Coins
import com.lorrodex.model.response.coins.Pull
import com.lorrodex.ui.theme.greyTextColor
import com.lorrodex.ui.theme.homeExpandItemBorderColor
import com.lorrodex.viewModel.trade.TradeViewModel

@Composable
fun TradeExpandableCoinsViewContent(
    searchTxt: MutableState<String>,
    tabRow: MutableState<Int>,
    tradeViewModel: TradeViewModel,
    newCoins: State<Coins>,
    onCoinItemSelected: (Pull) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .border(
                0.5.dp,
                homeExpandItemBorderColor,
                shape = RoundedCornerShape(12.dp)
            )
    ) {
        UniversalSpacer()
        // A new handler is built for each event and called at once. The clear action reuses the
        // same handler with an empty string, so clearing follows the same path as typing.
        UniversalSearchCoin(
            { SearchTextChanged(searchTxt, tradeViewModel)(it) },
            { SearchTextChanged(searchTxt, tradeViewModel)("") },
            searchTxt
        )
        UniversalSpacer()
        // Tab clicks ignore anything the tab row reports and let FavoritesTabClick act on
        // tradeViewModel and the shared tabRow state.
        TabRowForCoins(tabRow, tabRowItemSelected = {
            FavoritesTabClick(tradeViewModel, tabRow)()
        })
        UniversalSpacer()
        SetupCoinsIndicatorTrade()
        UniversalSpacer()
        // This full-width grey spacer, 0.3 dp tall, is the divider line between the header row and
        // the list.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.3.dp)
                .background(greyTextColor)
        )
        UniversalSpacer()
        LazyColumn(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
        ) {
            // TradeExpandableCoinsListContent returns a function of the list scope. Calling it
            // with this adds its items to this LazyColumn.
            TradeExpandableCoinsListContent(
                newCoins,
                onCoinItemSelected,
                tradeViewModel,
                tabRow
            )(this)
        }
    }
}
