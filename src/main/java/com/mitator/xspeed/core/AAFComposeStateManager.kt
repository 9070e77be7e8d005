/*
 * Holds the app-wide language list and Compose colour scheme, and switches the UI language. init
 * must run first. It gives MultiLanguageState the languages allowed in the current mode and a
 * default locale, and picks the theme. changeLanguage accepts only locales from that list. It
 * pushes the chosen locale to every tracked activity and to MultiLanguageState, then reports the
 * old and new language codes. getLanguageConfigString turns the current locale into the key that
 * the two JSON lookup helpers read.
 */
package com.mitator.xspeed.core

import android.content.Context
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import com.zallalia.android.common.compose.state.DensityState
import com.zallalia.android.common.compose.state.LayerToGrayState
import com.zallalia.android.common.compose.state.MultiLanguageState
import com.zallalia.android.common.compose.state.ThemeState
import com.zallalia.android.lib.lifecycle.ActivityObserver
import unnamed.ContextRefresher
import unnamed.JsonUtil
import unnamed.LanguageItem
import unnamed.LocaleUpdater
import unnamed.LocationPermissionHelper
import unnamed.ReportSender
import java.util.Locale

/**
 * Jetpack Compose全局状态管理器
 * 管理应用语言切换等全局状态
 */
object AAFComposeStateManager {


    /**
     * 支持的语言列表
     */
    val supportLanguage: List<LanguageItem> by lazy {
        // Each locale here must be exact, because changeLanguage matches by full Locale equality
        // and getDisplayNameWithLocale matches by language plus country; for example, Locale("ms")
        // has an empty country.
        mutableListOf<LanguageItem>().apply {
            add(LanguageItem("English", Locale.US))
            add(LanguageItem("Melayu",Locale("ms")))
            add(LanguageItem("ไทย", Locale("th")))
            add(LanguageItem("Indonesia", Locale("in")))
            add(LanguageItem("Tiếng Việt",Locale("vi")))
            add(LanguageItem("Tagalog", Locale("tl")))
            add(LanguageItem("日本語", Locale.JAPAN))
            add(LanguageItem("한국어", Locale.KOREA))
            add(LanguageItem("繁體中文", Locale.TRADITIONAL_CHINESE))
            add(LanguageItem("简体中文", Locale.SIMPLIFIED_CHINESE))
        }
    }


    /**
     * 初始化Compose状态管理器
     */
    fun init(context: Context) {
        // 根据模式过滤可用语言
        val filteredLanguages = if (MnaContext.isXriverMode()) {
            // Xriver模式：只支持简体中文
            AAFComposeStateManager.supportLanguage.filter { 
                // Keeps only the 简体中文 entry, so Xriver builds offer a single language.
                it.currentLocale == Locale.SIMPLIFIED_CHINESE 
            }.toList()
        } else {
            // 其他模式：支持除空语言外的所有支持语言
            AAFComposeStateManager.supportLanguage.filter { 
                // Every entry above has a non-null locale, so this keeps all ten.
                it.currentLocale != null 
            }.toList()
        }
        
        // 设置默认语言
        val defaultLocale = if (MnaContext.isXriverMode()) {
            Locale.SIMPLIFIED_CHINESE  // Xriver默认中文
        } else {
            Locale.US  // 其他模式默认英文
        }
        
        // 初始化多语言管理器
        MultiLanguageState.init(context, filteredLanguages, defaultLocale)

        // 初始化灰态状态
        LayerToGrayState.update()

        // 初始化屏幕密度
        DensityState.currentDensity
        // Xriver builds get the base scheme with a purple secondary and a 20% alpha secondary
        // container; other builds get the base scheme unchanged.
        ThemeState.init(
            if (MnaContext.isXriverMode()) {
                // Here lightColorScheme is the private property below, not the Material builder,
                // so copy keeps all its other colours.
                lightColorScheme.copy(
                    secondary = Color(0xFFCF42F2),
                    secondaryContainer = Color(0xFFCF42F2).copy(alpha = 0.2f)
                )
            } else {
                lightColorScheme
            }
        )
    }

    /**
     * 切换应用语言
     */
    fun changeLanguage(context: Context, locale: Locale?) {
        // A null locale, or one not in supportLanguage, returns without changing any state;
        // Locale("th","TH") is ignored because the list holds Locale("th").
        if (locale == null) return
        val matchingLanguage = supportLanguage.find { locale == it.currentLocale }
        if (matchingLanguage == null) {
            return
        }
        // Read before the switch so the report carries old;new, for example "zh-Hant;en" when
        // going from 繁體中文 to English.
        val currentLanguage = getLanguageConfigString()

        // 更新所有Activity的语言
        ActivityObserver.getActivityList().forEach { activity ->
            LocaleUpdater.applyLocale(activity, locale)
            LocaleUpdater.applyResourcesLocale(activity.resources, locale)
        }

        // 更新多语言管理器状态
        MultiLanguageState.changeLanguage(context, locale)

        ContextRefresher.refresh(context)

        LocationPermissionHelper.registerPermissionGroups()
        
        // 上报语言切换
        ReportSender.reportMessageButton(
            "change_language",
            currentLanguage + ";" + getLanguageConfigString(),
            ""
        )
    }


    /**
     * 获取locale对应的显示名称
     */
    fun getDisplayNameWithLocale(locale: Locale): String {
        val matchingLanguage = supportLanguage.find { 
            // Compares only language and country; Locale("ms","MY") matches no entry, because the
            // entry's country is empty, and falls back to the platform display name.
            it.currentLocale?.language == locale.language && 
            it.currentLocale?.country == locale.country 
        }
        return matchingLanguage?.displayTitle ?: locale.displayLanguage ?: ""
    }
    
    /**
     * zh splits by country into zh-Hant for TW, HK and MO and zh-Hans for any other country; in
     * becomes id, tl becomes fil, and any other language is returned as is.
     */
    fun getLanguageConfigString(): String {
        val language = MultiLanguageState.currentLanguageState.language
        val country = MultiLanguageState.currentLanguageState.country
        return when (language) {
            "zh" -> {
                // When the language is zh, country must be non-null or !! throws.
                if (isGAT(country!!)) {
                    "zh-Hant"
                } else {
                    "zh-Hans"
                }
            }

            "in" -> {
                "id"
            }

            "tl" -> {
                "fil"
            }

            else -> {
                language!!
            }
        }
    }

    fun getValueByCurrentLanguage(sourceString: String): String {
        try {
            val tableInfoMap = JsonUtil.instance.parseMap(sourceString)
            // If the key is absent, the null cast to String throws and the catch returns an empty
            // string, the same result as a parse failure.
            return tableInfoMap?.get(getLanguageConfigString()) as String
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * Same lookup as above, but with a key given by the caller instead of the current language
     * tag.
     */
    fun getValueByLanguage(sourceString: String, key: String): String {
        try {
            val tableInfoMap = JsonUtil.instance.parseMap(sourceString)
            return tableInfoMap?.get(key) as String
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * The match is case-sensitive, so "tw" returns false.
     */
    fun isGAT(city: String): Boolean {
        // TW HK MO 的国家代码，如果用户选择了这三个国家之一，语言设置为繁体中文
        return city == "TW" || city == "HK" || city == "MO"
    }

    /**
     * 检查当前语言是否为中国语言
     */
    fun isChinaLocale(): Boolean {
        // Checks only the language, so both 简体中文 and 繁體中文 count.
        val currentLanguage = MultiLanguageState.currentLanguageState.language
        return currentLanguage == "zh"
    }
    
    // 亮色配色方案
    private val lightColorScheme = lightColorScheme(
        primary = Color(0xFF0B0E15),
        onPrimary = Color(0xFFFFFFFF),
        primaryContainer = Color(0xFF0B0E15),
        onPrimaryContainer = Color(0xFFD9E0E7),
        secondary = Color(0xFF23F6EF),
        onSecondary = Color(0xFFFFFFFF),
        secondaryContainer = Color(0xFF23F6EF).copy(alpha = 0.2f),
        background = Color(0xFF0B0E15),
        onBackground = Color(0xFFD9E0E7),
        surface = Color(0xFF0B0E15),
        onSurface = Color(0xFFE2E2E4),
        surfaceVariant = Color(0xFFEEEEEE),
        onSurfaceVariant = Color(0xFF808080),
        error = Color(0xFFB3261E),
        onError = Color(0xFFFFFFFF),
        outline = Color(0xFFBDBDBD),
        outlineVariant = Color(0xFFE0E0E0)
    )
}
