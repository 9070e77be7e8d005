/*
 * Holds one value of type T per language, filled by Gson from the JSON keys named in the
 * annotations. It picks the value that matches the app's current language setting and falls back
 * to the English value.
 */
package com.mitator.xspeed.data.multilan

import com.mitator.xspeed.core.AAFComposeStateManager
import com.google.gson.annotations.SerializedName

class MultiLanguageConfig<T> {
    @SerializedName("en")
    var en: T? = null

    @SerializedName("zh-Hans")
    var zhHans: T? = null

    @SerializedName("zh-Hant")
    var zhHant: T? = null

    @SerializedName("ko")
    var ko: T? = null

    @SerializedName("ja")
    var ja: T? = null

    @SerializedName("vi")
    var vi: T? = null

    @SerializedName("th")
    var th: T? = null

    @SerializedName("id")
    var id: T? = null

    @SerializedName("ms")
    var ms: T? = null

    @SerializedName("fil")
    var fil: T? = null

    val dataByCurrentLanguage: T?
        get() {
            // A language string that matches no branch falls through to the English value below.
            when (AAFComposeStateManager.getLanguageConfigString()) {
                "en" -> return en
                "zh-Hans" -> return zhHans
                "zh-Hant" -> return zhHant
                "fil" -> return fil
                "id" -> return id
                "ja" -> return ja
                "ko" -> return ko
                "ms" -> return ms
                "th" -> return th
                "vi" -> return vi
            }

            return en
        }

    /**
     * Returns the current language's value, or default when that value is null, including when an
     * unknown language's English fallback is null.
     */
    fun getDataByCurrentLanguageAndDefault(default: T): T {
        // Reading the getter once into a local lets the null check smart-cast and avoids a second
        // language lookup.
        val dataByCurrentLanguage = dataByCurrentLanguage
        if (dataByCurrentLanguage != null)
            return dataByCurrentLanguage
        else
            return default
    }
}
