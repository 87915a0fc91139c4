/*
 * Draws a bordered column that fills the space it is given, for picking a currency. It has three
 * parts: a search field at the top, a thin grey divider, then a lazy list of coins.
 * UniversalSpacer calls separate the parts. The search field can reset searchTxt to empty. The
 * list is built from loading, coins and onSymbolClicked.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lorrodex.model.response.transferSymbol.Curr
import com.lorrodex.model.response.transferSymbol.TransferSymbol
import com.lorrodex.ui.theme.greyTextColor
import com.lorrodex.ui.theme.homeExpandItemBorderColor
import com.lorrodex.viewModel.quickAccess.QuickAccessViewModel

@JvmSuppressWildcards
@Composable
fun CurrencyExpandableViewContent(
    searchTxt: MutableState<String>,
    loading: State<Boolean>,
    coins: State<TransferSymbol>,
    onSymbolClicked: (Curr?) -> Unit,
    viewModel: QuickAccessViewModel
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .border(
                0.5.dp,
                color = homeExpandItemBorderColor,
                shape = RoundedCornerShape(12.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        UniversalSpacer()
        // Keyed on the searchTxt object, so UniversalSearchCoin gets the same lambda on every
        // recomposition. Setting the value to an empty string recomposes whatever reads searchTxt.
        val clearSearch: () -> Unit = remember(searchTxt) {
            { searchTxt.value = "" }
        }
        // Typed text refilters the saved coins into coins (getTheCoinsV2), which the rows below
        // read.
        UniversalSearchCoin(
            CurrencySearchAction(viewModel),
            clearSearch,
            searchTxt
        )
        UniversalSpacer()
        // A full-width grey strip, 0.3dp high, is the divider between the search field and the
        // list.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.3.dp)
                .background(color = greyTextColor)
        )
        UniversalSpacer()
        // The builder is rebuilt only when one of the three key objects changes. New values inside
        // the loading or coins State holders keep the same builder. A caller that passes a fresh
        // onSymbolClicked lambda on each recomposition makes remember create a new one.
        val coinList: LazyListScope.() -> Unit = remember(loading, coins, onSymbolClicked) {
            CurrencyListContent(loading, coins, onSymbolClicked)
        }
        LazyColumn(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(),
            content = coinList
        )

    }
}
