/*
 * Hooks TradeViewModel into Hilt's ViewModel maps. BindsModule contributes the injected instance
 * under the TradeViewModel class key tagged HiltViewModelMap. KeyModule contributes the class name
 * to a string set and a true marker under the same key in the KeySet map.
 */
package com.lorrodex.viewModel.trade;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class TradeViewModel_HiltModules {
  private TradeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @ClassKey(TradeViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TradeViewModel tradeViewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // This is TradeViewModel's fully qualified name, so it has to follow any move or rename of
      // that class.
      return "com.lorrodex.viewModel.trade.TradeViewModel";
    }

    @Provides
    @IntoMap
    @ClassKey(TradeViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean key() {
      // The value carries no information beyond the key's presence.
      return true;
    }
  }
}
