/*
 * Hooks AuthenticationViewModel into Hilt's view model lookup with two Dagger modules. BindsModule
 * maps the class key to the injected instance in the HiltViewModelMap multibinding. KeyModule adds
 * the fully qualified class name to a string set and a true flag for the same class key to the
 * key-set map.
 */
package com.lorrodex.viewModel.auth;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AuthenticationViewModel_HiltModules {
  private AuthenticationViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @ClassKey(AuthenticationViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AuthenticationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must remain identical to the view model's fully qualified class name.
      return "com.lorrodex.viewModel.auth.AuthenticationViewModel";
    }

    @Provides
    @IntoMap
    @ClassKey(AuthenticationViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean key() {
      // Constant true; only the entry under this class key is recorded.
      return true;
    }
  }
}
