package com.lorrodex.di.module

import android.content.Context

import com.lorrodex.ui.activities.MyApplication

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
class MyApplicationModule {

    @Provides
    fun providesMainApplicationInstance(
        @ApplicationContext context: Context
    ): MyApplication {
        // Throws ClassCastException if the application class is not MyApplication.
        return context as MyApplication
    }

}
