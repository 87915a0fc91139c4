package com.lorrodex.util

import com.lorrodex.di.database.favoriteCoins.FavoriteCurrencyEntity
import com.lorrodex.di.database.searchHistory.SearchHistoryEntity
import com.lorrodex.model.response.coins.Pull

/**
 * A null symbol or name becomes an empty string, and the icon link is built from the dash-handled
 * symbol.
 */
fun coinToSearchHistoryEntity(pull: Pull): SearchHistoryEntity {
    return SearchHistoryEntity(
        symbolName = pull.symbol.orEmpty(),
        symbolNameFarsi = pull.persionName.orEmpty(),
        icon = (pull.symbol?.handleDashInCoins() ?: "").getImageLink(),
    )
}

fun coinToSearchFavoriteEntity(pull: Pull): FavoriteCurrencyEntity {
    return FavoriteCurrencyEntity(
        symbolName = pull.symbol.orEmpty(),
        symbolNameFarsi = pull.persionName.orEmpty(),
        icon = (pull.symbol?.handleDashInCoins() ?: "").getImageLink(),
    )
}

/**
 * symbol and symbolName both take the stored symbolName. icon is not carried over, and the
 * Farsi name goes to persionName.
 */
fun favoriteCoinToFavoriteEntity(entity: FavoriteCurrencyEntity): Pull {
    return Pull(
        symbol = entity.symbolName,
        symbolName = entity.symbolName,
        persionName = entity.symbolNameFarsi
    )
}
