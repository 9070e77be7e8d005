/*
 * Pushes a Locale into running resources: each method copies the current Configuration, sets the
 * locale and writes it back with updateConfiguration. applyLocale does this for the JVM default,
 * the application resources and the activity's resources in turn.
 */
package unnamed

import android.app.Activity
import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale

/**
 * Puts a language into already running pages and their resources.
 */
object LocaleUpdater {

    @Suppress("DEPRECATION")
    fun applyLocale(activity: Activity, locale: Locale) {
        Locale.setDefault(locale)
        applyResourcesLocale(activity.applicationContext.resources, locale)
        // Copying first leaves the live configuration untouched until updateConfiguration applies
        // the whole new one.
        val config = Configuration(activity.resources.configuration)
        config.setLocale(locale)
        activity.resources.updateConfiguration(config, activity.resources.displayMetrics)
    }

    @Suppress("DEPRECATION")
    fun applyResourcesLocale(resources: Resources, locale: Locale) {
        val config = Configuration(resources.configuration)
        config.setLocale(locale)
        resources.updateConfiguration(config, resources.displayMetrics)
    }
}
