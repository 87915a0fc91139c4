/*
 * Opens or closes the coin list and, while the selected coin still has defaultCurr's value, asks
 * the view model for transferable coins.
 */
package com.lorrodex.ui.internalTransfer

import androidx.compose.runtime.MutableState
import com.lorrodex.model.response.transferSymbol.Curr
import com.lorrodex.util.defaultCurr
import com.lorrodex.viewModel.quickAccess.QuickAccessViewModel

/**
 * إجراء تبديل عرض قائمة العملات.
 */
class ToggleCoinListAction(
    private val expandViewIsClicked: MutableState<Boolean>,
    private val coinItemSelected: MutableState<Curr>,
    private val viewModel: QuickAccessViewModel
) : () -> Unit {
    override fun invoke() {
        expandViewIsClicked.value = !expandViewIsClicked.value
        // This check runs on every toggle, closing included, so the fetch repeats until another
        // coin is picked.
        if (coinItemSelected.value.value == defaultCurr.value) {
            viewModel.getTransferableCoin(500, true)
        }
    }
}
