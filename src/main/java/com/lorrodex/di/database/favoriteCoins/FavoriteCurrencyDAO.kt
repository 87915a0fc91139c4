package com.lorrodex.di.database.favoriteCoins

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface FavoriteCurrencyDAO {
    @Query("SELECT * FROM currency")
    fun getAllFavorites(): List<FavoriteCurrencyEntity>

    /**
     * LIKE ignores ASCII case and treats % and _ in the argument as wildcards; LIMIT 1 keeps one
     * match; null when no row matches.
     */
    @Query("SELECT * FROM currency WHERE symbolName LIKE :symbolName LIMIT 1")
    fun findFavoriteByName(symbolName: String?): FavoriteCurrencyEntity?

    /**
     * An entry whose symbolName already exists replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addToFavorite(favoriteCurrency: FavoriteCurrencyEntity)

    @Delete
    suspend fun deleteFavorite(favorite: FavoriteCurrencyEntity)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateFavorite(currency: FavoriteCurrencyEntity)
}
