/*
 * Declares how a component injects MainActivity; ActivityC implements it.
 */
package com.lorrodex.ui.activities;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
