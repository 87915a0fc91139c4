/*
 * Makes TradeNotificationViewModel available to Hilt. BindsModule puts the injected instance into
 * the HiltViewModelMap map keyed by TradeNotificationViewModel's class. KeyModule adds that
 * class's name to a string set and marks the same class key as present in the KeySet map.
 */
package com.lorrodex.viewModel.tradeNotification;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class TradeNotificationViewModel_HiltModules {
  private TradeNotificationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @ClassKey(TradeNotificationViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TradeNotificationViewModel tradeNotificationViewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // The fully qualified name of TradeNotificationViewModel must be kept in step with the
      // class's actual package and name.
      return "com.lorrodex.viewModel.tradeNotification.TradeNotificationViewModel";
    }

    @Provides
    @IntoMap
    @ClassKey(TradeNotificationViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean key() {
      // Acts as a presence flag, so the value is fixed at true.
      return true;
    }
  }
}
