/*
 * Exposes the KeyModule class-name string as a Dagger Factory. get and the static provide both
 * delegate to KeyModule.provide and reject a null result. create returns one shared instance held
 * in a nested holder class, which the JVM initializes on first use.
 */
package com.lorrodex.viewModel.assetList;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AssetListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AssetListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(AssetListViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final AssetListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AssetListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
