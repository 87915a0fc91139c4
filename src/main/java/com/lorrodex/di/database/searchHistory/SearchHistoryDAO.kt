package com.lorrodex.di.database.searchHistory

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface SearchHistoryDAO {
    @Query("SELECT * FROM search_histroy")
    fun getAllHistory(): List<SearchHistoryEntity>

    /**
     * LIKE ignores ASCII case and treats % and _ in the argument as wildcards; LIMIT 1 keeps one
     * match; null when no row matches.
     */
    @Query("SELECT * FROM search_histroy WHERE symbolName LIKE :symbolName LIMIT 1")
    fun findHistoryByName(symbolName: String?): SearchHistoryEntity?

    /**
     * Adding a symbol that is already stored replaces its row instead of adding another.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addSearchHistory(searchHistory: SearchHistoryEntity)

    @Delete
    suspend fun deleteHistory(searchHistory: SearchHistoryEntity)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateHistory(searchHistory: SearchHistoryEntity)
}
