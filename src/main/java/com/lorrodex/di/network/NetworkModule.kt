/*
 * Hilt module in the singleton component: one default OkHttpClient is shared, and one ApiServices
 * is built by Retrofit with a Gson converter over that client. All trailing slashes of the base
 * URL are trimmed and a single one is appended, since Retrofit needs the trailing slash, so a
 * value ending in "/api//" ends in "/api/".
 */
package com.lorrodex.di.network

import com.lorrodex.util.BASE_URL
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    @Singleton
    @Provides
    fun provideOkHttpClientBuilder(): OkHttpClient = OkHttpClient.Builder().build()

    /** The base URL comes from the "lorrodex.base_url" setting when set (the stub server's runs). */
    @Singleton
    @Provides
    fun provideRetrofit(client: OkHttpClient): ApiServices =
        Retrofit.Builder()
            .baseUrl(System.getProperty("lorrodex.base_url", BASE_URL).trimEnd('/') + "/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiServices::class.java)
}
