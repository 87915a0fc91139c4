/*
 * Supplies MyApplication from a Context. Unlike the AppModules factories, this one holds a
 * MyApplicationModule instance and calls a method on that object rather than on a shared INSTANCE.
 */
package com.lorrodex.di.module;

import android.content.Context;

import com.lorrodex.ui.activities.MyApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MyApplicationModule_ProvidesMainApplicationInstanceFactory implements Factory<MyApplication> {
  // The module object whose providesMainApplicationInstance is invoked; it is fixed at
  // construction, so every get() goes through the same instance.
  private final MyApplicationModule module;

  // Read on each get() to obtain the Context passed to the module.
  private final Provider<Context> contextProvider;

  public MyApplicationModule_ProvidesMainApplicationInstanceFactory(MyApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MyApplication get() {
    return providesMainApplicationInstance(module, contextProvider.get());
  }

  public static MyApplicationModule_ProvidesMainApplicationInstanceFactory create(
      MyApplicationModule module, Provider<Context> contextProvider) {
    return new MyApplicationModule_ProvidesMainApplicationInstanceFactory(module, contextProvider);
  }

  public static MyApplication providesMainApplicationInstance(MyApplicationModule instance,
      Context context) {
    // Throws NullPointerException if the module returns null for the given context.
    return Preconditions.checkNotNullFromProvides(instance.providesMainApplicationInstance(context));
  }
}
