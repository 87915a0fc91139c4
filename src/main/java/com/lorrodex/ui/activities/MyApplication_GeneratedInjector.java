/*
 * SingletonC implements this, so MyApplication is injected from it.
 */
package com.lorrodex.ui.activities;

public interface MyApplication_GeneratedInjector {
  void injectMyApplication(MyApplication myApplication);
}
