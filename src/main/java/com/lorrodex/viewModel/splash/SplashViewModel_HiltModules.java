/*
 * Lets Hilt find SplashViewModel. BindsModule maps the SplashViewModel class key to the injected
 * instance under HiltViewModelMap. KeyModule records the class name in a string set and marks the
 * same class key in the KeySet map.
 */
package com.lorrodex.viewModel.splash;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SplashViewModel_HiltModules {
  private SplashViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @ClassKey(SplashViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SplashViewModel splashViewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // The string must match SplashViewModel's package and class name exactly, so moving or
      // renaming that class requires changing it.
      return "com.lorrodex.viewModel.splash.SplashViewModel";
    }

    @Provides
    @IntoMap
    @ClassKey(SplashViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean key() {
      // The entry acts only as a marker, so its value is constant.
      return true;
    }
  }
}
