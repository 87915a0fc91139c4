/*
 * One row of the search_histroy table, keyed by symbolName, so adding the same symbol again
 * overwrites its earlier row.
 */
package com.lorrodex.di.database.searchHistory

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "search_histroy"
)
class SearchHistoryEntity(
    @PrimaryKey
    @NonNull
    var symbolName: String,
    var symbolNameFarsi: String,
    var icon: String
)
