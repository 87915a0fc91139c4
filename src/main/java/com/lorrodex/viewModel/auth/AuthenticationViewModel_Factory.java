/*
 * Builds AuthenticationViewModel instances for Dagger and Hilt from three stored providers. get()
 * resolves the services, account manager and application providers once per call. It hands the
 * results to the static newInstance, which invokes the view model's constructor. create offers a
 * static route to the same factory. newInstance lets callers that already hold the three
 * dependencies build the view model without providers.
 */
package com.lorrodex.viewModel.auth;

import com.lorrodex.di.accountManger.manager.AccountManager;
import com.lorrodex.di.network.ApiServices;
import com.lorrodex.ui.activities.MyApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Hilt provider factory for AuthenticationViewModel.
 * Handles dependency injection via constructor.
 */
public final class AuthenticationViewModel_Factory implements Factory<AuthenticationViewModel> {
  private final Provider<ApiServices> retroProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<MyApplication> applicationProvider;

  public AuthenticationViewModel_Factory(Provider<ApiServices> retroProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<MyApplication> applicationProvider) {
    // Only references are kept here; lookups wait until get().
    this.retroProvider = retroProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AuthenticationViewModel get() {
    // A fresh AuthenticationViewModel is made per call. The argument order matches newInstance:
    // services, account manager, application.
    return newInstance(retroProvider.get(), accountManagerProvider.get(), applicationProvider.get());
  }

  public static AuthenticationViewModel_Factory create(Provider<ApiServices> retroProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<MyApplication> applicationProvider) {
    return new AuthenticationViewModel_Factory(retroProvider, accountManagerProvider, applicationProvider);
  }

  public static AuthenticationViewModel newInstance(ApiServices retro,
      AccountManager accountManager, MyApplication application) {
    return new AuthenticationViewModel(retro, accountManager, application);
  }
}
