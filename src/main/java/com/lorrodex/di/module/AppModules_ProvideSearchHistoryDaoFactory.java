/*
 * Supplies SearchHistoryDAO to the dependency graph: get() asks the provider for an AppDatabase,
 * then delegates to AppModules.provideSearchHistoryDao and checks the result for null.
 */
package com.lorrodex.di.module;

import com.lorrodex.di.database.AppDatabase;
import com.lorrodex.di.database.searchHistory.SearchHistoryDAO;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModules_ProvideSearchHistoryDaoFactory implements Factory<SearchHistoryDAO> {
  // Asked for a database each time get() runs; whether that is one shared instance depends on how
  // the provider is scoped.
  private final Provider<AppDatabase> dbProvider;

  public AppModules_ProvideSearchHistoryDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public SearchHistoryDAO get() {
    return provideSearchHistoryDao(dbProvider.get());
  }

  public static AppModules_ProvideSearchHistoryDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new AppModules_ProvideSearchHistoryDaoFactory(dbProvider);
  }

  public static SearchHistoryDAO provideSearchHistoryDao(AppDatabase db) {
    // A null from the module method raises NullPointerException here instead of reaching the
    // injection site.
    return Preconditions.checkNotNullFromProvides(AppModules.INSTANCE.provideSearchHistoryDao(db));
  }
}
