/*
 * Supplies an OkHttpClient from NetworkModule's provideOkHttpClientBuilder. The factory holds no
 * state, so create() returns one shared instance and get() calls the module each time.
 */
package com.lorrodex.di.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NetworkModule_ProvideOkHttpClientBuilderFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return provideOkHttpClientBuilder();
  }

  public static NetworkModule_ProvideOkHttpClientBuilderFactory create() {
    // The holder's INSTANCE is created when the JVM first initialises InstanceHolder, on the first
    // create() call.
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient provideOkHttpClientBuilder() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClientBuilder());
  }

  // Keeping the instance in a nested class defers its creation until create() first touches it.
  private static final class InstanceHolder {
    private static final NetworkModule_ProvideOkHttpClientBuilderFactory INSTANCE = new NetworkModule_ProvideOkHttpClientBuilderFactory();
  }
}
