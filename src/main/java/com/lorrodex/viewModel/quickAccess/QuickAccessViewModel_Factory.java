/*
 * Creates QuickAccessViewModel instances for Dagger's graph from four providers captured at
 * construction. Each get() reads one value from every provider and passes them to newInstance,
 * which invokes the constructor directly. create() is the static way to build the factory from
 * providers, and newInstance serves callers that already have the dependencies.
 */
package com.lorrodex.viewModel.quickAccess;

import android.content.SharedPreferences;

import com.lorrodex.di.accountManger.manager.AccountManager;
import com.lorrodex.di.network.ApiServices;
import com.lorrodex.ui.activities.MyApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuickAccessViewModel_Factory implements Factory<QuickAccessViewModel> {
  private final Provider<ApiServices> retroProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<SharedPreferences> sharedPrefProvider;

  private final Provider<MyApplication> applicationProvider;

  public QuickAccessViewModel_Factory(Provider<ApiServices> retroProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<SharedPreferences> sharedPrefProvider,
      Provider<MyApplication> applicationProvider) {
    this.retroProvider = retroProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.sharedPrefProvider = sharedPrefProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public QuickAccessViewModel get() {
    // The argument order is service, account manager, preferences, application, as the constructor
    // expects. A new view model is built on each call, while sharing of each dependency is decided
    // by its Provider's scope.
    return newInstance(retroProvider.get(), accountManagerProvider.get(), sharedPrefProvider.get(), applicationProvider.get());
  }

  public static QuickAccessViewModel_Factory create(Provider<ApiServices> retroProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<SharedPreferences> sharedPrefProvider,
      Provider<MyApplication> applicationProvider) {
    return new QuickAccessViewModel_Factory(retroProvider, accountManagerProvider, sharedPrefProvider, applicationProvider);
  }

  public static QuickAccessViewModel newInstance(ApiServices retro, AccountManager accountManager,
      SharedPreferences sharedPref, MyApplication application) {
    return new QuickAccessViewModel(retro, accountManager, sharedPref, application);
  }
}
