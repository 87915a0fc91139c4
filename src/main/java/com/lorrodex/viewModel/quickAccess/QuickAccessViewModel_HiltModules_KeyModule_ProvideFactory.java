/*
 * Wraps KeyModule.provide() as a Dagger Factory for the view model's class-name string. get() and
 * the static provide() both delegate to it, with a non-null check.
 */
package com.lorrodex.viewModel.quickAccess;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class QuickAccessViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static QuickAccessViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(QuickAccessViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holds the single shared factory, created when create() first touches this class.
   */
  private static final class InstanceHolder {
    private static final QuickAccessViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new QuickAccessViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
