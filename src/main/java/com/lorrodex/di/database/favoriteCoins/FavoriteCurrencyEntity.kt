/*
 * One row of the currency table, keyed by symbolName, so a favorite added again under the same
 * symbol replaces the first.
 */
package com.lorrodex.di.database.favoriteCoins

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "currency"
)
class FavoriteCurrencyEntity(
    @PrimaryKey
    @NonNull
    var symbolName: String,
    var symbolNameFarsi: String,
    var icon: String
)
