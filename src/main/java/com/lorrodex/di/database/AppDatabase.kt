/*
 * Room database at schema version 1 holding the search-history and favorite-currency tables; Room
 * generates the implementation, and AppModules builds it once and hands out both DAOs.
 */
package com.lorrodex.di.database

import androidx.room.Database
import androidx.room.RoomDatabase

import com.lorrodex.di.database.favoriteCoins.FavoriteCurrencyDAO
import com.lorrodex.di.database.favoriteCoins.FavoriteCurrencyEntity
import com.lorrodex.di.database.searchHistory.SearchHistoryDAO
import com.lorrodex.di.database.searchHistory.SearchHistoryEntity

/**
 * Changing either entity's columns means raising version and supplying a migration.
 */
@Database(
    entities = [SearchHistoryEntity::class,FavoriteCurrencyEntity::class ],
    version = 1
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun searchHistoryDAO(): SearchHistoryDAO
    abstract fun favoritesCurrencyDAO(): FavoriteCurrencyDAO
}
