package com.lorrodex.ui.composables

import androidx.compose.runtime.Composer
import com.lorrodex.viewModel.quickAccess.QuickAccessViewModel

internal class CurrencySearchAction(private val viewModel: QuickAccessViewModel) :
    Function3<String, Composer, Int, Unit> {
    override fun invoke(query: String, composer: Composer, changed: Int) {
        // The composer and changed flags are ignored; each call just refetches coins for the
        // query.
        viewModel.getTheCoinsV2(query)

    }

}
