/*
 * Registers MainViewModel with Hilt's view model multibindings through two Dagger modules.
 * BindsModule maps the class key to the injected instance in HiltViewModelMap. KeyModule adds the
 * qualified class name to a string set and a true entry to the key-set map under the same key.
 */
package com.lorrodex.viewModel.main;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MainViewModel_HiltModules {
  private MainViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @ClassKey(MainViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MainViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must remain the view model's fully qualified class name.
      return "com.lorrodex.viewModel.main.MainViewModel";
    }

    @Provides
    @IntoMap
    @ClassKey(MainViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean key() {
      // Constant true; the entry marks this class key in the key-set map.
      return true;
    }
  }
}
