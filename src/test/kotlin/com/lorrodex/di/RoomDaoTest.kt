/*
 * Runs the favourites and search-history DAOs against an in-memory AppDatabase. Adding a symbol
 * that is already there must leave one row with the latest values. A lower-case name must find the
 * upper-case favourite symbol, and rows are removed one by one.
 */
package com.lorrodex.di

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.lorrodex.di.database.AppDatabase
import com.lorrodex.di.database.favoriteCoins.FavoriteCurrencyEntity
import com.lorrodex.di.database.searchHistory.SearchHistoryEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoomDaoTest {
    /**
     * JUnit makes a new instance for each test, so each test gets an empty database; main-thread
     * queries are allowed because runBlocking runs the DAO calls on the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext<Application>(), AppDatabase::class.java)
        .allowMainThreadQueries().build()

    @Test
    fun favouritesAreKeptOncePerSymbolAndRemoved() = runBlocking {
        val dao = db.favoritesCurrencyDAO()
        dao.addToFavorite(FavoriteCurrencyEntity("BTC", "بیت کوین", "btc.png"))
        dao.addToFavorite(FavoriteCurrencyEntity("ETH", "اتریوم", "eth.png"))
        dao.addToFavorite(FavoriteCurrencyEntity("BTC", "بیت‌کوین", "btc2.png"))
        // Compared as sets because the favourites' order isn't checked; the second BTC replaced
        // the first.
        assertEquals(listOf("BTC" to "btc2.png", "ETH" to "eth.png").toSet(), dao.getAllFavorites().map { it.symbolName to it.icon }.toSet())
        assertEquals("ETH", dao.findFavoriteByName("eth")?.symbolName)
        dao.deleteFavorite(dao.getAllFavorites().first { it.symbolName == "BTC" })
        assertEquals(listOf("ETH"), dao.getAllFavorites().map { it.symbolName })
    }

    @Test
    fun searchHistoryHoldsOneRowPerSymbol() = runBlocking {
        val dao = db.searchHistoryDAO()
        dao.addSearchHistory(SearchHistoryEntity("DOGE", "دوج کوین", "doge.png"))
        dao.addSearchHistory(SearchHistoryEntity("DOGE", "دوج کوین", "doge.png"))
        dao.addSearchHistory(SearchHistoryEntity("TRX", "ترون", "trx.png"))
        // A list, so insertion order is checked too; the second DOGE added no row.
        assertEquals(listOf("DOGE", "TRX"), dao.getAllHistory().map { it.symbolName })
        dao.deleteHistory(dao.findHistoryByName("TRX")!!)
        assertEquals(listOf("DOGE"), dao.getAllHistory().map { it.symbolName })
    }
}
