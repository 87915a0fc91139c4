/*
 * Click handler that opens the trade screen in buy mode for the coin, passing the first part of
 * its symbol name, or null when the coin has no symbol name.
 */
package com.lorrodex.ui.composables

import androidx.navigation.NavController
import com.lorrodex.model.response.coins.Pull
import com.lorrodex.util.extractFirstPartOfTheSymbolName
import com.lorrodex.util.navigateToTrade

internal class ExpandableContentBuyClick(
    val navController: NavController,
    val coin: Pull
) : Function0<Unit> {
    override operator fun invoke() {
        navController.navigateToTrade(
            "currency",
            coin.symbolName?.extractFirstPartOfTheSymbolName(),
            "IsCurrencyBuyKey",
            true
        )
    }
}
