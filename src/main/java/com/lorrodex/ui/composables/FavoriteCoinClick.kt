/*
 * Click action that saves the held coin as a favorite through MainViewModel; the coin must be
 * non-null.
 */
package com.lorrodex.ui.composables

import com.lorrodex.model.response.coins.Pull
import com.lorrodex.viewModel.main.MainViewModel

class FavoriteCoinClick(
    private val mainViewModel: MainViewModel,
    private val coinItem: Pull?,
) : () -> Unit {
    override fun invoke() {
        mainViewModel.saveFavoriteCoin(coinItem!!)
    }
}
