/*
 * Pairs a display title with an optional locale; the defaults are an empty title and null.
 */
package unnamed

import java.util.Locale

data class LanguageItem(var displayTitle: String = "", var currentLocale: Locale? = null)
