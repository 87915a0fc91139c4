/*
 * Makes HomeViewModel available to Hilt's view model multibindings through two Dagger modules.
 * BindsModule places the injected instance in the HiltViewModelMap map under its class key.
 * KeyModule adds the fully qualified class name to a string set and a true entry to the key-set
 * map for that key.
 */
package com.lorrodex.viewModel.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class HomeViewModel_HiltModules {
  private HomeViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @ClassKey(HomeViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(HomeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Kept identical to the view model's fully qualified class name.
      return "com.lorrodex.viewModel.home.HomeViewModel";
    }

    @Provides
    @IntoMap
    @ClassKey(HomeViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean key() {
      // Always true; only the class-key entry itself is recorded.
      return true;
    }
  }
}
