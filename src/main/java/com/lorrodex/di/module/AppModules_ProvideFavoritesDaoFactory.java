/*
 * Supplies FavoriteCurrencyDAO to the dependency graph: get() pulls an AppDatabase from the
 * injected provider and passes it to AppModules.provideFavoritesDao, rejecting a null result.
 */
package com.lorrodex.di.module;

import com.lorrodex.di.database.AppDatabase;
import com.lorrodex.di.database.favoriteCoins.FavoriteCurrencyDAO;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModules_ProvideFavoritesDaoFactory implements Factory<FavoriteCurrencyDAO> {
  // Source of the database, queried on every get(); this class keeps no DAO of its own.
  private final Provider<AppDatabase> dbProvider;

  public AppModules_ProvideFavoritesDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public FavoriteCurrencyDAO get() {
    return provideFavoritesDao(dbProvider.get());
  }

  public static AppModules_ProvideFavoritesDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new AppModules_ProvideFavoritesDaoFactory(dbProvider);
  }

  public static FavoriteCurrencyDAO provideFavoritesDao(AppDatabase db) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so a
    // returned DAO is never null.
    return Preconditions.checkNotNullFromProvides(AppModules.INSTANCE.provideFavoritesDao(db));
  }
}
