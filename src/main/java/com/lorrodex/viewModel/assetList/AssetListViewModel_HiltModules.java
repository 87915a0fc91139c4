/*
 * Registers AssetListViewModel with Hilt's view model multibindings through two Dagger modules.
 * BindsModule puts the injected instance into the HiltViewModelMap map under the class key.
 * KeyModule adds the class's fully qualified name to a string set and a key-set entry for the same
 * class key.
 */
package com.lorrodex.viewModel.assetList;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AssetListViewModel_HiltModules {
  private AssetListViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract with no body: the map entry is served by whatever binding supplies
     * AssetListViewModel.
     */
    @Binds
    @IntoMap
    @ClassKey(AssetListViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AssetListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // This literal must stay equal to the view model's fully qualified class name.
      return "com.lorrodex.viewModel.assetList.AssetListViewModel";
    }

    @Provides
    @IntoMap
    @ClassKey(AssetListViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean key() {
      // Always true; the entry records the class key in the key-set map.
      return true;
    }
  }
}
