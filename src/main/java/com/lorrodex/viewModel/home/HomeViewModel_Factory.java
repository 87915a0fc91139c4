/*
 * Creates HomeViewModel instances for Dagger and Hilt from six stored providers. These cover the
 * API services, two DAOs, the application, the account manager and shared preferences. Each get()
 * call resolves all six and passes them to the static newInstance, which runs the constructor.
 * create builds the factory from the same providers. newInstance serves callers that already hold
 * the resolved dependencies.
 */
package com.lorrodex.viewModel.home;

import android.content.SharedPreferences;

import com.lorrodex.di.accountManger.manager.AccountManager;
import com.lorrodex.di.database.favoriteCoins.FavoriteCurrencyDAO;
import com.lorrodex.di.database.searchHistory.SearchHistoryDAO;
import com.lorrodex.di.network.ApiServices;
import com.lorrodex.ui.activities.MyApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Hilt provider factory for HomeViewModel.
 * Handles dependency injection via constructor.
 */
public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<ApiServices> retroProvider;

  private final Provider<SearchHistoryDAO> searchHistoryDAOProvider;

  private final Provider<FavoriteCurrencyDAO> favoriteDAOProvider;

  private final Provider<MyApplication> applicationProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<SharedPreferences> sharedPrefProvider;

  /**
   * Parameters arrive in the same order the view model's constructor takes them. The constructor
   * only assigns fields, so building the factory touches no DAO, preferences or network object.
   */
  public HomeViewModel_Factory(Provider<ApiServices> retroProvider,
      Provider<SearchHistoryDAO> searchHistoryDAOProvider,
      Provider<FavoriteCurrencyDAO> favoriteDAOProvider,
      Provider<MyApplication> applicationProvider, Provider<AccountManager> accountManagerProvider,
      Provider<SharedPreferences> sharedPrefProvider) {
    this.retroProvider = retroProvider;
    this.searchHistoryDAOProvider = searchHistoryDAOProvider;
    this.favoriteDAOProvider = favoriteDAOProvider;
    this.applicationProvider = applicationProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.sharedPrefProvider = sharedPrefProvider;
  }

  @Override
  public HomeViewModel get() {
    // Every provider is asked once per call, in constructor order: services, search-history DAO,
    // favorite DAO, application, account manager, shared preferences. Each call returns a new
    // HomeViewModel.
    return newInstance(retroProvider.get(), searchHistoryDAOProvider.get(), favoriteDAOProvider.get(), applicationProvider.get(), accountManagerProvider.get(), sharedPrefProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<ApiServices> retroProvider,
      Provider<SearchHistoryDAO> searchHistoryDAOProvider,
      Provider<FavoriteCurrencyDAO> favoriteDAOProvider,
      Provider<MyApplication> applicationProvider, Provider<AccountManager> accountManagerProvider,
      Provider<SharedPreferences> sharedPrefProvider) {
    // Same argument order as the constructor above; changing the order in one place means changing
    // it in create, get and newInstance alike.
    return new HomeViewModel_Factory(retroProvider, searchHistoryDAOProvider, favoriteDAOProvider, applicationProvider, accountManagerProvider, sharedPrefProvider);
  }

  public static HomeViewModel newInstance(ApiServices retro, SearchHistoryDAO searchHistoryDAO,
      FavoriteCurrencyDAO favoriteDAO, MyApplication application,
      AccountManager accountManager, SharedPreferences sharedPref) {
    return new HomeViewModel(retro, searchHistoryDAO, favoriteDAO, application, accountManager, sharedPref);
  }
}
