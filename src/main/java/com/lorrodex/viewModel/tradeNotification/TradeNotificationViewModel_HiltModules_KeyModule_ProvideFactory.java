/*
 * Exposes the TradeNotificationViewModel class-name string from KeyModule as a Dagger Factory. A
 * single lazily created instance is shared through a holder class.
 */
package com.lorrodex.viewModel.tradeNotification;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TradeNotificationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static TradeNotificationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Fails immediately with an exception if the module's provide method ever returns null,
    // instead of passing null into the string set.
    return Preconditions.checkNotNullFromProvides(TradeNotificationViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class delays creating INSTANCE until create() first touches it, and JVM class
   * initialization makes that creation thread-safe.
   */
  private static final class InstanceHolder {
    private static final TradeNotificationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TradeNotificationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
