/*
 * Downloads a per-language UI text configuration, caches it, and looks up localized strings from
 * that cache. init reads a cloud value holding a URL and an MD5 digest. It keeps the cached JSON
 * while its digest still matches, and otherwise fetches the URL, storing the body only when its
 * digest matches. getKeyContent reads the same store key and returns the caller's default whenever
 * that JSON is absent, malformed or lacks the key or language.
 */
package com.mitator.xspeed.core

import android.text.TextUtils
import org.json.JSONObject
import unnamed.ArrayHelper
import unnamed.DigestUtil
import unnamed.HttpClient
import unnamed.KeyValueStore
import unnamed.LogHelper
import unnamed.MnaCloudRequest

object MultiLanguageBaseCloudConfig {
    private const val TAG = "MultiLanguageBaseCloudConfig:::"

    const val KEY_TAB_GAMES_DOMESTIC = "tab_games_domestic"
    const val KEY_TAB_GAMES_FEATURED = "tab_games_featured"

    /**
     * Returns the title entry for the current language from the first base_config element whose
     * key equals configKey. For example, with language key "en", {key, title:{en:"Games"}} yields
     * "Games". A matching element without that title or language throws, which is caught, so the
     * default is returned and no later element is tried.
     */
    fun getKeyContent(configKey: String, defaultValue: String): String {
        try {
            val content = KeyValueStore.getString("KEY_BASE_UI_CFG", "")
            val languageConfigKey = AAFComposeStateManager.getLanguageConfigString()
            val jsonObject = JSONObject(content)
            val jsonArray = jsonObject.getJSONArray("base_config")
            for (i in 0 until jsonArray.length()) {
                val ele = jsonArray.getJSONObject(i)
                val key = ele.getString("key")
                if (key == configKey) {
                    val titleJsonObject = ele.getJSONObject("title")
                    val result = titleJsonObject.getString(languageConfigKey)
                    LogHelper.logDebug(TAG + "getKeyContent configKey:" + configKey + ",languageConfigKey:" + languageConfigKey + ",result:" + result + ",defaultValue:" + defaultValue)
                    return result
                }
            }
        } catch (e: Exception) {
            LogHelper.logWarning(TAG + "getKeyContent exception:" + e.message)
        }
        return defaultValue
    }

    fun init() {
        val baseUICfgUrl = KeyValueStore.getString("baseUICfgUrl", "")
        LogHelper.logDebug("${TAG}baseUICfgUrl:$baseUICfgUrl")
        if (!MnaCloudRequest.isValidCloudValue(baseUICfgUrl)) {
            LogHelper.logDebug("${TAG}baseUICfgUrl invalid")
            return
        } else if (!baseUICfgUrl.startsWith("http://") && !baseUICfgUrl.startsWith("https://")) {
            LogHelper.logDebug("${TAG}baseUICfgUrl not url")
            return
        }
        // The value has the form "url;md5"
        val url: String = ArrayHelper.getOrDefault(baseUICfgUrl.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray(), 0, "")
        val md5: String = ArrayHelper.getOrDefault(baseUICfgUrl.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray(), 1, "")
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5)) {
            LogHelper.logDebug("${TAG}baseUICfgUrl url or md5 InValid")
            return
        }
        var content = KeyValueStore.getString("KEY_BASE_UI_CFG", "")
        if (!TextUtils.isEmpty(content)) {
            // The digests are compared ignoring case. A match means the cache already holds this
            // version, so no request is made.
            if (md5.equals(DigestUtil.md5(content), ignoreCase = true)) {
                LogHelper.logDebug("${TAG}baseUICfgUrl cache hit:$content")
                return
            }
        }
        content = HttpClient.getInstance().fetch(url)
        if (TextUtils.isEmpty(content)) {
            LogHelper.logDebug("${TAG}baseUICfgUrl urlContent req empty")
            return
        } else if (!md5.equals(DigestUtil.md5(content), ignoreCase = true)) {
            LogHelper.logDebug("${TAG}baseUICfgUrl md5 not match")
            return
        }
        LogHelper.logDebug("${TAG}baseUICfgUrl success urlContent:$content")
        KeyValueStore.putString("KEY_BASE_UI_CFG", content)
    }
}
