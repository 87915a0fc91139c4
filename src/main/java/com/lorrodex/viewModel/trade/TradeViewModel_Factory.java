/*
 * Creates TradeViewModel objects for Dagger from five injected dependencies: network services,
 * account manager, favorite-currency DAO, application and shared preferences. The constructor or
 * create() stores a provider for each. Every get() reads all five in constructor order and
 * forwards them to newInstance, which performs the actual construction.
 */
package com.lorrodex.viewModel.trade;

import android.content.SharedPreferences;

import com.lorrodex.di.accountManger.manager.AccountManager;
import com.lorrodex.di.database.favoriteCoins.FavoriteCurrencyDAO;
import com.lorrodex.di.network.ApiServices;
import com.lorrodex.ui.activities.MyApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TradeViewModel_Factory implements Factory<TradeViewModel> {
  private final Provider<ApiServices> retroProvider;

  private final Provider<AccountManager> accountManagerProvider;

  /**
   * Supplies the favorite-currency DAO, the one dependency this factory adds beyond those of
   * SignUpViewModel_Factory.
   */
  private final Provider<FavoriteCurrencyDAO> favoriteDAOProvider;

  private final Provider<MyApplication> applicationProvider;

  private final Provider<SharedPreferences> sharedPrefProvider;

  public TradeViewModel_Factory(Provider<ApiServices> retroProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<FavoriteCurrencyDAO> favoriteDAOProvider,
      Provider<MyApplication> applicationProvider, Provider<SharedPreferences> sharedPrefProvider) {
    this.retroProvider = retroProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.favoriteDAOProvider = favoriteDAOProvider;
    this.applicationProvider = applicationProvider;
    this.sharedPrefProvider = sharedPrefProvider;
  }

  @Override
  public TradeViewModel get() {
    // The argument order here must mirror newInstance and the TradeViewModel constructor, which
    // takes retro, accountManager, favoriteDAO, application and then sharedPref. Every call
    // resolves the providers again, so a fresh TradeViewModel is built each time, while the
    // dependencies' sharing follows their own scopes.
    return newInstance(retroProvider.get(), accountManagerProvider.get(), favoriteDAOProvider.get(), applicationProvider.get(), sharedPrefProvider.get());
  }

  public static TradeViewModel_Factory create(Provider<ApiServices> retroProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<FavoriteCurrencyDAO> favoriteDAOProvider,
      Provider<MyApplication> applicationProvider, Provider<SharedPreferences> sharedPrefProvider) {
    // Gives the same result as calling the constructor directly, offered as a static entry point.
    return new TradeViewModel_Factory(retroProvider, accountManagerProvider, favoriteDAOProvider, applicationProvider, sharedPrefProvider);
  }

  /**
   * Bypasses the providers so that code holding concrete dependencies can build a TradeViewModel
   * directly.
   */
  public static TradeViewModel newInstance(ApiServices retro, AccountManager accountManager,
      FavoriteCurrencyDAO favoriteDAO, MyApplication application, SharedPreferences sharedPref) {
    return new TradeViewModel(retro, accountManager, favoriteDAO, application, sharedPref);
  }
}
