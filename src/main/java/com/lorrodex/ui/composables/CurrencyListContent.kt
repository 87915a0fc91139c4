/*
 * Fills a lazy list with 25 shimmer placeholders while loading, then one CurrencyListItem row per
 * symbol in the coins state, passing clicks to onSymbolClicked.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import com.lorrodex.model.response.transferSymbol.Curr
import com.lorrodex.model.response.transferSymbol.TransferSymbol

internal class CurrencyListContent(
    private val loading: State<Boolean>,
    private val coins: State<TransferSymbol>,
    private val onSymbolClicked: (Curr?) -> Unit,
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        // Placeholder rows shown while the symbols are loading
        if (loading.value) {
            scope.items(
                count = 25,
                itemContent = TrasnferCompoableSingletons.shimmerItem
            )
        }
        // Placeholders are added before the real rows, not in place of them, and a null curr list
        // gives zero rows.
        scope.items(count = (coins.value.curr ?: emptyList()).size) { i ->
            CurrencyListItem(coins, onSymbolClicked)(i)
        }
    }

}
