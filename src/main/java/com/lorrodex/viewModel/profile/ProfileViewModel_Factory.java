/*
 * Builds ProfileViewModel instances for Dagger from three providers stored at construction. get()
 * pulls one value from each provider and hands them to newInstance, which calls the constructor.
 * create() builds the factory from providers.
 */
package com.lorrodex.viewModel.profile;

import com.lorrodex.di.accountManger.manager.AccountManager;
import com.lorrodex.di.network.ApiServices;
import com.lorrodex.ui.activities.MyApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<ApiServices> retroProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<MyApplication> applicationProvider;

  public ProfileViewModel_Factory(Provider<ApiServices> retroProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<MyApplication> applicationProvider) {
    this.retroProvider = retroProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Unlike the notification factory, the application comes last here, matching the
    // ProfileViewModel constructor. Each call yields a new view model.
    return newInstance(retroProvider.get(), accountManagerProvider.get(), applicationProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<ApiServices> retroProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<MyApplication> applicationProvider) {
    return new ProfileViewModel_Factory(retroProvider, accountManagerProvider, applicationProvider);
  }

  public static ProfileViewModel newInstance(ApiServices retro, AccountManager accountManager,
      MyApplication application) {
    // Static, so a caller that already holds the three dependencies can construct the view model
    // without going through providers.
    return new ProfileViewModel(retro, accountManager, application);
  }
}
