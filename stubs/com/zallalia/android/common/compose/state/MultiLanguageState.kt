// Stands in for the renamed private framework's app-language state (com.zallalia.android.common.compose.state.MultiLanguageState).
package com.zallalia.android.common.compose.state

import android.content.Context
import android.content.res.Configuration
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.util.Locale
import unnamed.LanguageItem

/**
 * The language the app shows: one of the languages given to init, kept across starts; Compose
 * readers of currentLanguageState recompose when it changes.
 */
object MultiLanguageState {

    private const val PREF_NAME = "zixie_multi_language"
    private const val KEY_LANGUAGE = "language_tag"

    private var languageState by mutableStateOf(Locale.getDefault())
    private var languageListState by mutableStateOf<List<LanguageItem>>(emptyList())

    /** The current app language. */
    @get:JvmName("currentLanguage")
    val currentLanguageState: Locale
        get() = languageState

    /** The languages the app offers. */
    val supportLanguageList: List<LanguageItem>
        get() = languageListState

    @JvmStatic
    fun getCurrentLanguageState(): Locale = languageState

    /**
     * Sets the languages offered and picks the current one: the one saved by changeLanguage, else
     * [defaultLocale].
     */
    @JvmStatic
    fun init(context: Context, languages: List<LanguageItem>, defaultLocale: Locale) {
        languageListState = languages
        val saved = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, null)
        languageState = if (saved.isNullOrEmpty()) defaultLocale else Locale.forLanguageTag(saved)
        Locale.setDefault(languageState)
        applyTo(context.applicationContext ?: context, languageState)
    }

    /** Switches the app to [locale] and saves the choice. */
    @JvmStatic
    fun changeLanguage(context: Context, locale: Locale) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
            .putString(KEY_LANGUAGE, locale.toLanguageTag()).apply()
        Locale.setDefault(locale)
        applyTo(context.applicationContext ?: context, locale)
        languageState = locale
    }

    /** A context whose resources use the current app language. */
    @JvmStatic
    fun wrapContext(base: Context): Context {
        val config = Configuration(base.resources.configuration)
        config.setLocale(languageState)
        return base.createConfigurationContext(config)
    }

    @Suppress("DEPRECATION")
    private fun applyTo(context: Context, locale: Locale) {
        val resources = context.resources
        val config = Configuration(resources.configuration)
        config.setLocale(locale)
        resources.updateConfiguration(config, resources.displayMetrics)
    }
}
