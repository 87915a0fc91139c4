/*
 * Supplies SplashViewModel objects to Dagger. The factory keeps an AccountManager provider and an
 * ApiServices provider. Each get() resolves both and hands them to newInstance, which calls the
 * two-argument SplashViewModel constructor.
 */
package com.lorrodex.viewModel.splash;

import com.lorrodex.di.accountManger.manager.AccountManager;
import com.lorrodex.di.network.ApiServices;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<ApiServices> retroProvider;

  public SplashViewModel_Factory(Provider<AccountManager> accountManagerProvider,
      Provider<ApiServices> retroProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.retroProvider = retroProvider;
  }

  @Override
  public SplashViewModel get() {
    // Both providers are read on every call, and newInstance always uses new, so each get()
    // returns a distinct SplashViewModel.
    return newInstance(accountManagerProvider.get(), retroProvider.get());
  }

  public static SplashViewModel_Factory create(Provider<AccountManager> accountManagerProvider,
      Provider<ApiServices> retroProvider) {
    return new SplashViewModel_Factory(accountManagerProvider, retroProvider);
  }

  /**
   * Lets callers that already have both dependencies build the view model without any providers.
   */
  public static SplashViewModel newInstance(AccountManager accountManager, ApiServices retro) {
    return new SplashViewModel(accountManager, retro);
  }
}
