/*
 * Persists the user's Netflix and Spotify region choices and the Spotify guide-dialog flags in one
 * private SharedPreferences file. The file is opened lazily from the app context, getters read
 * single keys, and each setter writes one key with apply().
 */
package com.mitator.xspeed.base.intlmedia.utils

import android.content.Context
import android.content.SharedPreferences
import com.mitator.xspeed.core.MnaContext

/**
 * 国际媒体加速模块偏好设置
 * 用于存储选线及 Spotify 引导弹窗状态
 *
 * SharedPreferences 在首次访问时懒加载
 */
object IntlMediaPreferences {
    private const val prefsName = "intl_media_prefs"

    private const val netflixRegionKey = "netflix_selected_region"
    private const val spotifyRegionKey = "spotify_selected_region"
    private const val spotifyGuideShownKey = "spotify_guide_shown"
    private const val spotifyAccGuideShownKey = "spotify_acc_guide_shown"
    private const val spotifyAccGuideNeverShowKey = "spotify_acc_guide_never_show"

    /**
     * Created on the first call of any method, so MnaContext must already hold the application
     * context by then.
     */
    private val prefs: SharedPreferences by lazy {
        MnaContext.getAppContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    }

    /**
     * Null until a region is stored, and again after clearAll.
     */
    fun getNetflixRegion(): String? = prefs.getString(netflixRegionKey, null)
    fun setNetflixRegion(regionId: String) {
        // apply() updates the in-memory value at once, so the next get sees it, while the disk
        // write finishes in the background.
        prefs.edit().putString(netflixRegionKey, regionId).apply()
    }

    fun getSpotifyRegion(): String? = prefs.getString(spotifyRegionKey, null)
    fun setSpotifyRegion(regionId: String) {
        prefs.edit().putString(spotifyRegionKey, regionId).apply()
    }

    /** Spotify 引导弹窗：是否需要展示 / 标记已展示 */
    fun shouldShowSpotifyGuide(): Boolean = !prefs.getBoolean(spotifyGuideShownKey, false)
    fun markSpotifyGuideShown() {
        prefs.edit().putBoolean(spotifyGuideShownKey, true).apply()
    }

    /** Spotify 加速引导弹窗：仅在未勾选"不再显示"时展示 */
    fun shouldShowSpotifyAccGuide(): Boolean = !prefs.getBoolean(spotifyAccGuideNeverShowKey, false)
    fun markSpotifyAccGuideShown() {
        prefs.edit().putBoolean(spotifyAccGuideShownKey, true).apply()
    }
    fun markSpotifyAccGuideNeverShow() {
        prefs.edit().putBoolean(spotifyAccGuideNeverShowKey, true).apply()
    }

    fun clearAll() {
        // Removes every key in this file, so regions read null and both Spotify guides show again.
        prefs.edit().clear().apply()
    }
}
