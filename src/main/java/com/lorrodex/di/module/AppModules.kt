/*
 * Hilt module that builds the single Room AppDatabase under the file name APP_DATABASE and exposes
 * its search-history and favorite-currency DAOs as singletons, so every injection shares one
 * database. The DAO providers take the database as a parameter, so Hilt creates the database
 * before either DAO.
 */
package com.lorrodex.di.module

import android.content.Context

import androidx.room.Room

import com.lorrodex.di.database.AppDatabase
import com.lorrodex.di.database.favoriteCoins.FavoriteCurrencyDAO
import com.lorrodex.di.database.searchHistory.SearchHistoryDAO
import com.lorrodex.util.APP_DATABASE

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModules {


    @Singleton
    @Provides
    fun provideYourDatabase(
        @ApplicationContext app: Context
    ): AppDatabase {
        // allowMainThreadQueries lets the blocking, non-suspend queries such as getAllHistory run
        // on the main thread; without it Room throws IllegalStateException there.
        return Room.databaseBuilder(
            app,
            AppDatabase::class.java,
            APP_DATABASE
        )
            .allowMainThreadQueries()
            .build()
    }

    @Singleton
    @Provides
    fun provideSearchHistoryDao(db: AppDatabase): SearchHistoryDAO {
        return db.searchHistoryDAO()
    }

    @Singleton
    @Provides
    fun provideFavoritesDao(db: AppDatabase): FavoriteCurrencyDAO {
        return db.favoritesCurrencyDAO()
    }

}
