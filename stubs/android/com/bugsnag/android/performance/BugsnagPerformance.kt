// Stand-in for Bugsnag Performance (com.bugsnag:bugsnag-android-performance), which Maven Central
// does not serve: only the member the app calls, and it does nothing (no data leaves this machine).
package com.bugsnag.android.performance

import android.content.Context

object BugsnagPerformance {
    fun start(context: Context) {}
}
