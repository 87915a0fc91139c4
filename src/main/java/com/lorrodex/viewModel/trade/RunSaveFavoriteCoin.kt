/*
 * Toggles a coin's favorite state by symbol name. If no loaded favorite matches, the coin is
 * added; otherwise it is deleted and the saved list is updated. Favorites are then reloaded and
 * all coins saved again.
 */
package com.lorrodex.viewModel.trade

import com.lorrodex.model.response.coins.Pull
import com.lorrodex.util.coinToSearchFavoriteEntity
import kotlinx.coroutines.delay

suspend fun TradeViewModel.runSaveFavoriteCoin(coin: Pull) {
    val searchFavoriteEntity = coinToSearchFavoriteEntity(coin)
    val savedCoin =
        _favoritesList.value.firstOrNull { it.symbolName == searchFavoriteEntity.symbolName }
    if (savedCoin == null) {
        favoriteDAO.addToFavorite(searchFavoriteEntity)
    } else {
        favoriteDAO.deleteFavorite(searchFavoriteEntity)
        handleSavedListWithRemovedFavorite(searchFavoriteEntity)
    }
    getFavorites()
    delay(100)
    // When savedCoins is null, an empty list is saved.
    saveAllCoins(savedCoins?.pull ?: listOf())
}
