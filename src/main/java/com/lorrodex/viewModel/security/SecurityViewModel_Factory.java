/*
 * Produces SecurityViewModel instances for Dagger using four providers stored when the factory is
 * built. get() takes one value from each provider and forwards them to newInstance, which calls
 * the constructor. create() builds the factory from providers, and newInstance can be used
 * directly when the dependencies are already at hand.
 */
package com.lorrodex.viewModel.security;

import android.content.SharedPreferences;

import com.lorrodex.di.accountManger.manager.AccountManager;
import com.lorrodex.di.network.ApiServices;
import com.lorrodex.ui.activities.MyApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SecurityViewModel_Factory implements Factory<SecurityViewModel> {
  private final Provider<ApiServices> retroProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<SharedPreferences> sharedPrefProvider;

  private final Provider<MyApplication> applicationProvider;

  public SecurityViewModel_Factory(Provider<ApiServices> retroProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<SharedPreferences> sharedPrefProvider,
      Provider<MyApplication> applicationProvider) {
    this.retroProvider = retroProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.sharedPrefProvider = sharedPrefProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SecurityViewModel get() {
    // The order matches the SecurityViewModel constructor: service, account manager, preferences,
    // application. Every call returns a new view model, and whether dependencies are reused
    // depends on each Provider's scope.
    return newInstance(retroProvider.get(), accountManagerProvider.get(), sharedPrefProvider.get(), applicationProvider.get());
  }

  public static SecurityViewModel_Factory create(Provider<ApiServices> retroProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<SharedPreferences> sharedPrefProvider,
      Provider<MyApplication> applicationProvider) {
    return new SecurityViewModel_Factory(retroProvider, accountManagerProvider, sharedPrefProvider, applicationProvider);
  }

  public static SecurityViewModel newInstance(ApiServices retro, AccountManager accountManager,
      SharedPreferences sharedPref, MyApplication application) {
    return new SecurityViewModel(retro, accountManager, sharedPref, application);
  }
}
