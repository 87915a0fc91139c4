/*
 * Builds AppDatabase for the dependency graph by taking a Context from the provider and passing it
 * to AppModules.provideYourDatabase.
 */
package com.lorrodex.di.module;

import android.content.Context;

import com.lorrodex.di.database.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModules_ProvideYourDatabaseFactory implements Factory<AppDatabase> {
  // Supplies the Context handed to the module method; it is read anew on each get().
  private final Provider<Context> appProvider;

  public AppModules_ProvideYourDatabaseFactory(Provider<Context> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public AppDatabase get() {
    return provideYourDatabase(appProvider.get());
  }

  public static AppModules_ProvideYourDatabaseFactory create(Provider<Context> appProvider) {
    return new AppModules_ProvideYourDatabaseFactory(appProvider);
  }

  public static AppDatabase provideYourDatabase(Context app) {
    // Wraps the module result in a null check, so a null database fails here with
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModules.INSTANCE.provideYourDatabase(app));
  }
}
