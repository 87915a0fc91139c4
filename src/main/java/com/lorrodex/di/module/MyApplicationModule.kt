/*
 * Hilt module that exposes the application object itself as MyApplication by casting the injected
 * application context.
 */
package com.lorrodex.di.module

import android.content.Context

import com.lorrodex.ui.activities.MyApplication

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
class MyApplicationModule {

    @Provides
    fun providesMainApplicationInstance(
        @ApplicationContext context: Context
    ): MyApplication {
        // The cast throws ClassCastException unless the manifest's application class is
        // MyApplication.
        return context as MyApplication
    }

}
