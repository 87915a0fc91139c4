/*
 * Dagger factory that hands out the SharedPreferences from AccountMangerModule. get() asks the
 * context provider for a Context on every call and passes it to the static
 * provideSharedPreference. That method calls the module's provideSharedPreference and, through
 * checkNotNullFromProvides, throws a NullPointerException rather than return null. create only
 * wraps the provider in a new factory.
 */
package com.lorrodex.di.accountManger.module;

import android.content.Context;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AccountMangerModule_ProvideSharedPreferenceFactory implements Factory<SharedPreferences> {
  private final Provider<Context> contextProvider;

  public AccountMangerModule_ProvideSharedPreferenceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreference(contextProvider.get());
  }

  public static AccountMangerModule_ProvideSharedPreferenceFactory create(Provider<Context> contextProvider) {
    return new AccountMangerModule_ProvideSharedPreferenceFactory(contextProvider);
  }

  public static SharedPreferences provideSharedPreference(Context context) {
    return Preconditions.checkNotNullFromProvides(AccountMangerModule.INSTANCE.provideSharedPreference(context));
  }
}
