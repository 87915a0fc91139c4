/*
 * Dagger factory that hands out the AccountManager from AccountMangerModule. get() asks the
 * context provider for a Context on every call and passes it to the static provideAccountManager.
 * That method calls the module's provideAccountManager and, through checkNotNullFromProvides,
 * throws a NullPointerException rather than return null. create only wraps the provider in a new
 * factory.
 */
package com.lorrodex.di.accountManger.module;

import android.content.Context;

import com.lorrodex.di.accountManger.manager.AccountManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AccountMangerModule_ProvideAccountManagerFactory implements Factory<AccountManager> {
  private final Provider<Context> contextProvider;

  public AccountMangerModule_ProvideAccountManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AccountManager get() {
    return provideAccountManager(contextProvider.get());
  }

  public static AccountMangerModule_ProvideAccountManagerFactory create(Provider<Context> contextProvider) {
    return new AccountMangerModule_ProvideAccountManagerFactory(contextProvider);
  }

  public static AccountManager provideAccountManager(Context context) {
    return Preconditions.checkNotNullFromProvides(AccountMangerModule.INSTANCE.provideAccountManager(context));
  }
}
