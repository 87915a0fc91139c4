package com.lorrodex.viewModel.tradeNotification;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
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

    /**
     * The key must match KeyModule.provide() and the full class name of
     * TradeNotificationViewModel. A mismatch registers the binding under a name nothing asks for.
     */
    @Binds
    @IntoMap
    @StringKey("com.lorrodex.viewModel.tradeNotification.TradeNotificationViewModel")
    public abstract ViewModel binds(TradeNotificationViewModel tradeNotificationViewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.lorrodex.viewModel.tradeNotification.TradeNotificationViewModel";
    }
  }
}
