/*
 * Exposes SecurityViewModel to Hilt's view-model lookup. In KeyModule, provide() contributes the
 * class name to a string set and key() puts true under the class key in the key-set map.
 * BindsModule adds the injected SecurityViewModel, typed as ViewModel, to the view-model map under
 * the same key.
 */
package com.lorrodex.viewModel.security;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SecurityViewModel_HiltModules {
  private SecurityViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.lorrodex.viewModel.security.SecurityViewModel";
    }

    @Provides
    @IntoMap
    @ClassKey(SecurityViewModel.class)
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
    @ClassKey(SecurityViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SecurityViewModel vm);
  }
}
