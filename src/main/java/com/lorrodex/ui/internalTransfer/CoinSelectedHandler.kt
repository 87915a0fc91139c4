/*
 * Handles picking a coin: it stores the choice, flips the list's open flag, then asks the view
 * model for that coin's balance.
 */
package com.lorrodex.ui.internalTransfer

import androidx.compose.runtime.MutableState
import com.lorrodex.model.response.transferSymbol.Curr
import com.lorrodex.viewModel.quickAccess.QuickAccessViewModel

/**
 * معالج اختيار عملة من القائمة.
 */
class CoinSelectedHandler(
    private val coinItemSelected: MutableState<Curr>,
    private val expandViewIsClicked: MutableState<Boolean>,
    private val viewModel: QuickAccessViewModel
) : (Curr) -> Unit {
    override fun invoke(coinItem: Curr) {
        coinItemSelected.value = coinItem
        expandViewIsClicked.value = !expandViewIsClicked.value
        // A coin whose value is null is queried with an empty string.
        viewModel.getSingleCoinBalance(coinItem.value ?: "")
    }
}
