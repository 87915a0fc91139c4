/*
 * Supplies ApiServices to the dependency graph: get() pulls an OkHttpClient from the provider and
 * passes it to NetworkModule.provideRetrofit, so the service is built on top of that client.
 */
package com.lorrodex.di.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NetworkModule_ProvideRetrofitFactory implements Factory<ApiServices> {
  // Provides the client for each get(); in this codebase it can be backed by
  // NetworkModule_ProvideOkHttpClientBuilderFactory.
  private final Provider<OkHttpClient> clientProvider;

  public NetworkModule_ProvideRetrofitFactory(Provider<OkHttpClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public ApiServices get() {
    return provideRetrofit(clientProvider.get());
  }

  public static NetworkModule_ProvideRetrofitFactory create(Provider<OkHttpClient> clientProvider) {
    return new NetworkModule_ProvideRetrofitFactory(clientProvider);
  }

  public static ApiServices provideRetrofit(OkHttpClient client) {
    // Rejects a null ApiServices with NullPointerException before it reaches any injection site.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRetrofit(client));
  }
}
