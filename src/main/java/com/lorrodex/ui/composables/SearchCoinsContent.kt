/*
 * Turns a search query into an update of the currencies state. An empty query brings back the view
 * model's saved list. Any other query replaces the list with the result of getTheCoins.
 */
package com.lorrodex.ui.composables

import androidx.compose.runtime.MutableState

import com.lorrodex.model.response.transferSymbol.Curr
import com.lorrodex.viewModel.quickAccess.QuickAccessViewModel

@JvmSuppressWildcards
class SearchCoinsContent(private val currencies: MutableState<List<Curr>>, private val viewModel: QuickAccessViewModel, private val searchTxt: MutableState<String>) : (String) -> Unit {
    override fun invoke(query: String) {
        // An empty query restores the saved list and clears the search text
        if (query.length == 0){
            currencies.value = viewModel.savedCurrencies
            searchTxt.value = ""
        }else {
            // A non-empty query leaves searchTxt as it is; only currencies is replaced.
            currencies.value = viewModel.getTheCoins(query)
        }
    }
}
