/*
 * Registers QuickAccessViewModel with Hilt through two Dagger modules. KeyModule's provide() adds
 * the class name to a string set, and key() records true under the class key in the key-set map.
 * BindsModule exposes the injected QuickAccessViewModel as a ViewModel in the view-model map under
 * the same class key.
 */
package com.lorrodex.viewModel.quickAccess;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class QuickAccessViewModel_HiltModules {
  private QuickAccessViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.lorrodex.viewModel.quickAccess.QuickAccessViewModel";
    }

    @Provides
    @IntoMap
    @ClassKey(QuickAccessViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean key() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @ClassKey(QuickAccessViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(QuickAccessViewModel vm);
  }
}
