package com.lorrodex.util

import com.lorrodex.di.database.favoriteCoins.FavoriteCurrencyEntity
import com.lorrodex.di.database.searchHistory.SearchHistoryEntity
import com.lorrodex.model.response.coins.Pull

/**
 * A null symbol or name becomes an empty string, and the image link is built from the dash-handled
 * symbol.
 */
fun coinToSearchHistoryEntity(pull: Pull): SearchHistoryEntity {
    return SearchHistoryEntity(
        symbolName = pull.symbol.orEmpty(),
        persianName = pull.persionName.orEmpty(),
        imageLink = (pull.symbol?.handleDashInCoins() ?: "").getImageLink(),
    )
}

fun coinToSearchFavoriteEntity(pull: Pull): FavoriteCurrencyEntity {
    return FavoriteCurrencyEntity(
        symbolName = pull.symbol.orEmpty(),
        symbolNameFarsi = pull.persionName.orEmpty(),
        imageLink = (pull.symbol?.handleDashInCoins() ?: "").getImageLink(),
    )
}

/**
 * symbol and symbolName both take the stored symbolName. imageLink is not carried over, and the
 * Farsi name goes to symbolNameFarsi, not persionName.
 */
fun favoriteCoinToFavoriteEntity(entity: FavoriteCurrencyEntity): Pull {
    return Pull(
        symbol = entity.symbolName,
        symbolName = entity.symbolName,
        symbolNameFarsi = entity.symbolNameFarsi
    )
}
