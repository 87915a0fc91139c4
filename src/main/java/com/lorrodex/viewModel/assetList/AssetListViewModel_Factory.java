/*
 * Builds AssetListViewModel instances for Dagger and Hilt. The object keeps three providers. Each
 * get() call pulls one value from each provider and passes them to the static newInstance, which
 * calls the view model's constructor. create is a static way to build the factory from the same
 * three providers. newInstance can also be called directly when the services, account manager and
 * application are already at hand.
 */
package com.lorrodex.viewModel.assetList;

import com.lorrodex.di.accountManger.manager.AccountManager;
import com.lorrodex.di.network.ApiServices;
import com.lorrodex.ui.activities.MyApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Hilt provider factory for AssetListViewModel.
 * Handles dependency injection via constructor.
 */
public final class AssetListViewModel_Factory implements Factory<AssetListViewModel> {
  private final Provider<ApiServices> retroProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<MyApplication> applicationProvider;

  public AssetListViewModel_Factory(Provider<ApiServices> retroProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<MyApplication> applicationProvider) {
    // The constructor only stores the providers and calls none of them, so no dependency is
    // resolved until get() runs.
    this.retroProvider = retroProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AssetListViewModel get() {
    // Providers are resolved on every call, in the constructor's order: services, account manager,
    // application. Each call returns a new view model.
    return newInstance(retroProvider.get(), accountManagerProvider.get(), applicationProvider.get());
  }

  public static AssetListViewModel_Factory create(Provider<ApiServices> retroProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<MyApplication> applicationProvider) {
    return new AssetListViewModel_Factory(retroProvider, accountManagerProvider, applicationProvider);
  }

  public static AssetListViewModel newInstance(ApiServices retro, AccountManager accountManager,
      MyApplication application) {
    return new AssetListViewModel(retro, accountManager, application);
  }
}
