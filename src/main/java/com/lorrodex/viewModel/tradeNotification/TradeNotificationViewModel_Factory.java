/*
 * Produces TradeNotificationViewModel objects for Dagger from three providers: account manager,
 * network services and application. get() resolves each provider and passes the values to
 * newInstance, which calls the three-argument constructor. The factory stores only the providers,
 * not the view models it builds.
 */
package com.lorrodex.viewModel.tradeNotification;

import com.lorrodex.di.accountManger.manager.AccountManager;
import com.lorrodex.di.network.ApiServices;
import com.lorrodex.ui.activities.MyApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TradeNotificationViewModel_Factory implements Factory<TradeNotificationViewModel> {
  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<ApiServices> retroProvider;

  private final Provider<MyApplication> applicationProvider;

  public TradeNotificationViewModel_Factory(Provider<AccountManager> accountManagerProvider,
      Provider<ApiServices> retroProvider, Provider<MyApplication> applicationProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.retroProvider = retroProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public TradeNotificationViewModel get() {
    // The argument order is accountManager, retro, application, matching newInstance, and it
    // differs from the trade factories, which put retro first.
    return newInstance(accountManagerProvider.get(), retroProvider.get(), applicationProvider.get());
  }

  public static TradeNotificationViewModel_Factory create(
      Provider<AccountManager> accountManagerProvider, Provider<ApiServices> retroProvider,
      Provider<MyApplication> applicationProvider) {
    // Static creation path equivalent to the public constructor.
    return new TradeNotificationViewModel_Factory(accountManagerProvider, retroProvider, applicationProvider);
  }

  /**
   * Allows building the view model from existing dependencies without any Provider.
   */
  public static TradeNotificationViewModel newInstance(AccountManager accountManager,
      ApiServices retro, MyApplication application) {
    return new TradeNotificationViewModel(accountManager, retro, application);
  }
}
