/*
 * Builds SignUpViewModel objects for Dagger. The constructor or create() stores one Provider for
 * each dependency. Each get() call then pulls a value from all four providers and passes them to
 * newInstance, which runs the SignUpViewModel constructor. The factory itself caches nothing, so
 * whether two view models share a dependency depends only on how each provider is scoped.
 */
package com.lorrodex.viewModel.signUp;

import android.content.SharedPreferences;

import com.lorrodex.di.accountManger.manager.AccountManager;
import com.lorrodex.di.network.ApiServices;
import com.lorrodex.ui.activities.MyApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignUpViewModel_Factory implements Factory<SignUpViewModel> {
  private final Provider<ApiServices> retroProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<MyApplication> applicationProvider;

  private final Provider<SharedPreferences> sharedPrefProvider;

  public SignUpViewModel_Factory(Provider<ApiServices> retroProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<MyApplication> applicationProvider, Provider<SharedPreferences> sharedPrefProvider) {
    this.retroProvider = retroProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.applicationProvider = applicationProvider;
    this.sharedPrefProvider = sharedPrefProvider;
  }

  @Override
  public SignUpViewModel get() {
    // The providers are read in the same order as newInstance's parameters: retro, accountManager,
    // application, sharedPref. If the constructor signature changes, this call and newInstance
    // must change together.
    return newInstance(retroProvider.get(), accountManagerProvider.get(), applicationProvider.get(), sharedPrefProvider.get());
  }

  public static SignUpViewModel_Factory create(Provider<ApiServices> retroProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<MyApplication> applicationProvider, Provider<SharedPreferences> sharedPrefProvider) {
    return new SignUpViewModel_Factory(retroProvider, accountManagerProvider, applicationProvider, sharedPrefProvider);
  }

  /**
   * Builds the view model straight from dependencies the caller already holds, skipping the
   * providers entirely.
   */
  public static SignUpViewModel newInstance(ApiServices retro, AccountManager accountManager,
      MyApplication application, SharedPreferences sharedPref) {
    return new SignUpViewModel(retro, accountManager, application, sharedPref);
  }
}
