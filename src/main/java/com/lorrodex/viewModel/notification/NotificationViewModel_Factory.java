/*
 * Builds NotificationViewModel instances for Dagger's dependency graph. The four providers are
 * held from construction. Each get() call asks every provider for a value and passes them to
 * newInstance, which calls the view-model constructor directly. create() is the static entry point
 * for wiring the factory from providers, and newInstance lets callers that already hold the
 * dependencies skip the providers.
 */
package com.lorrodex.viewModel.notification;

import android.content.SharedPreferences;

import com.lorrodex.di.accountManger.manager.AccountManager;
import com.lorrodex.di.network.ApiServices;
import com.lorrodex.ui.activities.MyApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationViewModel_Factory implements Factory<NotificationViewModel> {
  private final Provider<ApiServices> retroProvider;

  private final Provider<MyApplication> applicationProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<SharedPreferences> sharedPrefProvider;

  public NotificationViewModel_Factory(Provider<ApiServices> retroProvider,
      Provider<MyApplication> applicationProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<SharedPreferences> sharedPrefProvider) {
    this.retroProvider = retroProvider;
    this.applicationProvider = applicationProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.sharedPrefProvider = sharedPrefProvider;
  }

  @Override
  public NotificationViewModel get() {
    // Each call builds a new NotificationViewModel. Whether the dependencies are shared depends on
    // each Provider's scope, not on this factory. The argument order must match the constructor:
    // service, application, account manager, preferences.
    return newInstance(retroProvider.get(), applicationProvider.get(), accountManagerProvider.get(), sharedPrefProvider.get());
  }

  public static NotificationViewModel_Factory create(Provider<ApiServices> retroProvider,
      Provider<MyApplication> applicationProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<SharedPreferences> sharedPrefProvider) {
    return new NotificationViewModel_Factory(retroProvider, applicationProvider, accountManagerProvider, sharedPrefProvider);
  }

  public static NotificationViewModel newInstance(ApiServices retro, MyApplication application,
      AccountManager accountManager, SharedPreferences sharedPref) {
    return new NotificationViewModel(retro, application, accountManager, sharedPref);
  }
}
