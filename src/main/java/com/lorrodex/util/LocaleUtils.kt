/*
 * Forces English for the app's resources and the JVM default locale. It copies the current
 * configuration, sets an English locale on the copy and applies it to the context's resources.
 */
package com.lorrodex.util

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources

import java.util.Locale

object LocaleUtils {
    fun setLocale(c: Context) {
        // Always applies "en", whatever the device language.
        updateResources(c, "en")
    }

    private fun updateResources(context: Context, language: String) {
        val res = context.resources
        val locale = Locale(language)
        val configuration: Configuration = res.configuration
        context.createConfigurationContext(configuration)

        Locale.setDefault(locale)
        val resources: Resources = context.getResources()
        // A copy is edited, so the configuration object read from res is not changed in place.
        val localeConfiguration = Configuration(res.getConfiguration())
            localeConfiguration.setLocale(locale)
            resources.updateConfiguration(localeConfiguration, res.getDisplayMetrics())
        }
}
