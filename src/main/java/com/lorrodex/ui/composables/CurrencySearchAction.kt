package com.lorrodex.ui.composables

import androidx.compose.runtime.Composer
import com.lorrodex.viewModel.quickAccess.QuickAccessViewModel

internal class CurrencySearchAction(private val viewModel: QuickAccessViewModel) :
    (String) -> Unit {
    override fun invoke(query: String) {
        // Each call just refilters the coins for the query.
        viewModel.getTheCoinsV2(query)

    }

}
