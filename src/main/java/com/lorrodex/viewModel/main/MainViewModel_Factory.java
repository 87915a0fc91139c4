/*
 * Builds MainViewModel instances for Dagger and Hilt from five stored providers: account manager,
 * application, shared preferences, favorite-currency DAO and API services. Each get() call
 * resolves all five and passes them to the static newInstance, which calls the constructor. create
 * builds the factory from the providers. newInstance takes already-resolved values.
 */
package com.lorrodex.viewModel.main;

import android.content.SharedPreferences;

import com.lorrodex.di.accountManger.manager.AccountManager;
import com.lorrodex.di.database.favoriteCoins.FavoriteCurrencyDAO;
import com.lorrodex.di.network.ApiServices;
import com.lorrodex.ui.activities.MyApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Hilt provider factory for MainViewModel.
 * Handles dependency injection via constructor.
 */
public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<MyApplication> applicationProvider;

  private final Provider<SharedPreferences> sharedPrefProvider;

  private final Provider<FavoriteCurrencyDAO> favoriteDAOProvider;

  private final Provider<ApiServices> retroProvider;

  /**
   * Unlike the other view model factories, which take services first, this one takes the account
   * manager first and the services last. The order mirrors MainViewModel's constructor.
   */
  public MainViewModel_Factory(Provider<AccountManager> accountManagerProvider,
      Provider<MyApplication> applicationProvider, Provider<SharedPreferences> sharedPrefProvider,
      Provider<FavoriteCurrencyDAO> favoriteDAOProvider, Provider<ApiServices> retroProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.applicationProvider = applicationProvider;
    this.sharedPrefProvider = sharedPrefProvider;
    this.favoriteDAOProvider = favoriteDAOProvider;
    this.retroProvider = retroProvider;
  }

  @Override
  public MainViewModel get() {
    // Providers are resolved once per call in constructor order: account manager, application,
    // shared preferences, favorite DAO, services. Each call returns a new MainViewModel.
    return newInstance(accountManagerProvider.get(), applicationProvider.get(), sharedPrefProvider.get(), favoriteDAOProvider.get(), retroProvider.get());
  }

  public static MainViewModel_Factory create(Provider<AccountManager> accountManagerProvider,
      Provider<MyApplication> applicationProvider, Provider<SharedPreferences> sharedPrefProvider,
      Provider<FavoriteCurrencyDAO> favoriteDAOProvider, Provider<ApiServices> retroProvider) {
    return new MainViewModel_Factory(accountManagerProvider, applicationProvider, sharedPrefProvider, favoriteDAOProvider, retroProvider);
  }

  public static MainViewModel newInstance(AccountManager accountManager, MyApplication application,
      SharedPreferences sharedPref, FavoriteCurrencyDAO favoriteDAO, ApiServices retro) {
    return new MainViewModel(accountManager, application, sharedPref, favoriteDAO, retro);
  }
}
