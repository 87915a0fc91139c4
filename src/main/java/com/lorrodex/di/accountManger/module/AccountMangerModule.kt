/*
 * Hilt module in the singleton component that creates one AccountManager from the app's manager
 * package, built from the application context and the platform android.accounts.AccountManager,
 * and one SharedPreferences file named by PREF_FILE_NAME.
 */
package com.lorrodex.di.accountManger.module

import android.content.Context
import android.content.SharedPreferences

import com.lorrodex.di.accountManger.manager.AccountManager
import com.lorrodex.util.PREF_FILE_NAME

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AccountMangerModule {

    @Singleton
    @Provides
    fun provideAccountManager(
        @ApplicationContext context: Context
    ): AccountManager {
        return AccountManager(
            context,
            android.accounts.AccountManager.get(context)
        )
    }

    @Singleton
    @Provides
    fun provideSharedPreference(
        @ApplicationContext context: Context
    ): SharedPreferences {
        // MODE_PRIVATE limits the file to this app, and @Singleton makes every injection share
        // this one instance.
        return context.getSharedPreferences(
            PREF_FILE_NAME,
            Context.MODE_PRIVATE
        )
    }

}
