/*
 * Click action that passes the held coin to onItemClicked, or a default Pull() when the coin is
 * null.
 */
package com.lorrodex.ui.composables

import com.lorrodex.model.response.coins.Pull

class SearchAndSelectCoinItemClick(
    private val onItemClicked: (Pull) -> Unit,
    private val coinItem: Pull?,
) : () -> Unit {
    override fun invoke() {
        onItemClicked(coinItem ?: Pull())
    }
}
