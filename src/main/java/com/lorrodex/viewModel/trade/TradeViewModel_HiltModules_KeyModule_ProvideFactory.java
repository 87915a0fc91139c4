/*
 * Wraps KeyModule.provide() for TradeViewModel as a Dagger Factory of String. create() hands out
 * one shared instance held by a nested holder class.
 */
package com.lorrodex.viewModel.trade;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TradeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static TradeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module method returns null, because the provide
    // method is not marked nullable.
    return Preconditions.checkNotNullFromProvides(TradeViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM initializes INSTANCE on the first access from create(), which makes it lazy and
   * thread-safe without locks.
   */
  private static final class InstanceHolder {
    private static final TradeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TradeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
