/*
 * Registers NotificationViewModel with Hilt's view-model lookup through two Dagger modules.
 * KeyModule adds the class name to a string set and a true entry to the key-set map, which marks
 * the class as known. BindsModule maps the same class key to the injected instance, typed as
 * ViewModel, so lookups by class find it.
 */
package com.lorrodex.viewModel.notification;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class NotificationViewModel_HiltModules {
  private NotificationViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.lorrodex.viewModel.notification.NotificationViewModel";
    }

    @Provides
    @IntoMap
    @ClassKey(NotificationViewModel.class)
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
    @ClassKey(NotificationViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(NotificationViewModel vm);
  }
}
