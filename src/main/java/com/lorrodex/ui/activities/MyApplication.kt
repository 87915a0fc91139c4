/*
 * Sets up the application process under Hilt: it forces light mode through AppCompatDelegate and
 * reports any exception from that call to Bugsnag, then starts Bugsnag error reporting,
 * CrashReportingTree and Bugsnag performance monitoring.
 */
package com.lorrodex.ui.activities

import androidx.appcompat.app.AppCompatDelegate
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.performance.BugsnagPerformance
import com.lorrodex.util.errorReport.CrashReportingTree
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class MyApplication : Hilt_MyApplication() {

    override fun onCreate() {
        super.onCreate()

        try {

            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        } catch (e: Exception) {
            Bugsnag.notify(Throwable("app class -${e.message}"))

        }

        // Bugsnag error and performance monitoring

        Bugsnag.start(this)
        CrashReportingTree.initialize(this)

        BugsnagPerformance.start(this)



    }
}
