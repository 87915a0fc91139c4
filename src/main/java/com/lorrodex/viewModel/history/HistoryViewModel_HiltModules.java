/*
 * Registers HistoryViewModel for Hilt view model injection through two Dagger modules. BindsModule
 * binds the injected instance into the HiltViewModelMap map keyed by its class. KeyModule
 * contributes the class's qualified name to a string set and a true value to the key-set map under
 * that key.
 */
package com.lorrodex.viewModel.history;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class HistoryViewModel_HiltModules {
  private HistoryViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @ClassKey(HistoryViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(HistoryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Has to stay equal to the view model's fully qualified class name.
      return "com.lorrodex.viewModel.history.HistoryViewModel";
    }

    @Provides
    @IntoMap
    @ClassKey(HistoryViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean key() {
      // The value is always true; the class key is what the entry carries.
      return true;
    }
  }
}
