/*
 * Registers SignUpViewModel with Hilt's ViewModel lookup through two Dagger modules. BindsModule
 * places the injected instance into the HiltViewModelMap map under the SignUpViewModel class key.
 * KeyModule adds the class name to a string set and a true flag under the same class key in the
 * KeySet map.
 */
package com.lorrodex.viewModel.signUp;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SignUpViewModel_HiltModules {
  private SignUpViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @ClassKey(SignUpViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SignUpViewModel signUpViewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // The string is SignUpViewModel's fully qualified name, so moving or renaming that class
      // requires changing it.
      return "com.lorrodex.viewModel.signUp.SignUpViewModel";
    }

    @Provides
    @IntoMap
    @ClassKey(SignUpViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean key() {
      // Only the presence of the key matters, which is why the value is always true.
      return true;
    }
  }
}
