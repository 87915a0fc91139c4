package com.lorrodex.ui.composables

import com.lorrodex.model.response.history.currency.Bardasht

/**
 * Passes the id of the [Bardasht] (or an empty string) to [onExpandClicked]
 */
internal class CurrencyWithdrawExpandClick(private val onExpandClicked: (String) -> Unit, private val bardasht: Bardasht?) : () -> Unit {
    override fun invoke() {
        // The callback fires even for a null bardasht or id, with an empty string.
        onExpandClicked(bardasht?.id.orEmpty())
    }
}
