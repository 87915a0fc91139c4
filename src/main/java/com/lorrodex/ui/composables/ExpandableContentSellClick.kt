/*
 * Click handler that opens the trade screen in sell mode for the coin, passing the first part of
 * its symbol name, or null when there is none.
 */
package com.lorrodex.ui.composables

import androidx.navigation.NavController
import com.lorrodex.model.response.coins.Pull
import com.lorrodex.util.extractFirstPartOfTheSymbolName
import com.lorrodex.util.navigateToTrade

internal class ExpandableContentSellClick(
    val navController: NavController,
    val coin: Pull
) : Function0<Unit> {
    override operator fun invoke() {
        // This check passes only when there is a current back stack entry; when there is none, the
        // click does nothing.
        if (navController.currentBackStackEntry?.savedStateHandle != null)
            navController.navigateToTrade(
                "currency",
                coin.symbolName?.extractFirstPartOfTheSymbolName(),
                "IsCurrencyBuyKey",
                false
            )
    }
}
