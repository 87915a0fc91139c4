/*
 * ActivityC implements this, so SplashActivity is injected from it.
 */
package com.lorrodex.ui.activities;

public interface SplashActivity_GeneratedInjector {
  void injectSplashActivity(SplashActivity splashActivity);
}
