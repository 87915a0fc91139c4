/*
 * Creates HistoryViewModel objects for Dagger and Hilt. The factory holds providers for the API
 * services, the account manager and the application. On each get() it resolves all three and
 * forwards them to the static newInstance, which runs the constructor. create builds a factory
 * from the providers. newInstance builds the view model straight from already-resolved values.
 */
package com.lorrodex.viewModel.history;

import com.lorrodex.di.accountManger.manager.AccountManager;
import com.lorrodex.di.network.ApiServices;
import com.lorrodex.ui.activities.MyApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Hilt provider factory for HistoryViewModel.
 * Handles dependency injection via constructor.
 */
public final class HistoryViewModel_Factory implements Factory<HistoryViewModel> {
  private final Provider<ApiServices> retroProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<MyApplication> applicationProvider;

  public HistoryViewModel_Factory(Provider<ApiServices> retroProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<MyApplication> applicationProvider) {
    // Storing providers rather than values defers every lookup to get().
    this.retroProvider = retroProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public HistoryViewModel get() {
    // Each call asks every provider again and returns a new HistoryViewModel, with arguments in
    // constructor order.
    return newInstance(retroProvider.get(), accountManagerProvider.get(), applicationProvider.get());
  }

  public static HistoryViewModel_Factory create(Provider<ApiServices> retroProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<MyApplication> applicationProvider) {
    return new HistoryViewModel_Factory(retroProvider, accountManagerProvider, applicationProvider);
  }

  public static HistoryViewModel newInstance(ApiServices retro, AccountManager accountManager,
      MyApplication application) {
    return new HistoryViewModel(retro, accountManager, application);
  }
}
