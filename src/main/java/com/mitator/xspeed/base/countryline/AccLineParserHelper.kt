/*
 * Fetches and caches a cloud config given as "url;md5", then reads cluster and line entries back
 * out of the cached JSON. getAccLineCfg and getCfgContent return cached content while its md5
 * still matches; otherwise they download it through ParallelNetworkRequester and store the body
 * and its md5 in KeyValueStore. getContentFromCache is the fallback when the cloud value is
 * unusable. Every lookup starts from getAccClbInfo, which reads the default cache entry without an
 * md5 check, so it sees only what an earlier download stored.
 */
package com.mitator.xspeed.base.countryline

import android.net.Network
import android.text.TextUtils
import com.mitator.xspeed.acc.config.AccConfig
import com.mitator.xspeed.core.AAFComposeStateManager
import org.json.JSONArray
import org.json.JSONObject
import unnamed.AccClbInfo
import unnamed.AccLineInfo
import unnamed.MnaCloudRequest
import unnamed.DigestUtil
import unnamed.JsonUtil
import unnamed.KeyValueStore
import unnamed.LogHelper
import unnamed.NetworkManager
import unnamed.ParallelNetworkRequester
import unnamed.SafeUtil

object AccLineParserHelper {
    private const val TAG = "AccLineHelper:::"

    @JvmStatic
    fun getAccLineCfg(
        retConfig: AccConfig?,
        appId: String,
        isNeedRequestViceChannel: Boolean = false,
        network: Network? = NetworkManager.getDefaultNetwork()
    ): String {
        // A null retConfig also takes this branch, because the safe call gives null and null != 0
        // holds, so past this point lineCfgUrl is read from a non-null config.
        if (retConfig?.proxyIndex != 0) {
            LogHelper.logDebug("$TAG" + "lineAccCfgUrl retConfig failed")
            return getContentFromCache(appId)
        }
        return getCfgContent(retConfig?.lineCfgUrl, appId, isNeedRequestViceChannel, network)
    }

    /**
     * The cloud value "url;md5" of the line config, the media config and the session's lists: the
     * md5-checked download is cached under cacheKey + appId, its md5 under cacheKey + "_MD5" + appId.
     */
    @JvmStatic
    fun getCfgContent(
        lineAccCfgUrl: String?,
        appId: String,
        isNeedRequestViceChannel: Boolean = false,
        network: Network? = NetworkManager.getDefaultNetwork(),
        cacheKey: String = "KEY_ACC_CLB_LINE_CONTENT"
    ): String {
        // lineAccCfgUrl: url;md5
        LogHelper.logDebug("$TAG" + "lineAccCfgUrl" + ":" + lineAccCfgUrl)
        // Each early exit below returns the last stored content if it still hashes to its stored
        // md5, and an empty string otherwise.
        if (!MnaCloudRequest.isValidCloudValue(lineAccCfgUrl)) {
            LogHelper.logDebug("$TAG" + "lineAccCfgUrl invalid")
            return getContentFromCache(appId, cacheKey = cacheKey)
        }
        // The scheme check runs on the whole "url;md5" value, so it tests only the url part's
        // prefix.
        if (lineAccCfgUrl!!.startsWith("http://").not() && lineAccCfgUrl.startsWith("https://").not() ) {
            LogHelper.logDebug("$TAG" + "lineAccCfgUrl not url")
            return getContentFromCache(appId, cacheKey = cacheKey)
        }
        val urlManArray = lineAccCfgUrl.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val url = SafeUtil.getArrayItem(urlManArray, 0, "")
        val md5 = SafeUtil.getArrayItem(urlManArray, 1, "")
        if ( TextUtils.isEmpty(url) || TextUtils.isEmpty(md5) ) {
            LogHelper.logDebug("$TAG" + "lineAccCfgUrl url or md5 InValid")
            return getContentFromCache(appId, cacheKey = cacheKey)
        } else {
            val cacheUrlContent = KeyValueStore.getString("$cacheKey$appId", "")
            // The md5 comparison ignores case, so an unchanged cloud md5 reuses the cached body
            // and no download happens.
            if (TextUtils.isEmpty(cacheUrlContent).not() && md5.equals(DigestUtil.md5(cacheUrlContent), true)) {
                // content无更新，直接返回cache数据
                LogHelper.logDebug("$TAG" + "lineAccCfgUrl cache hit:" + cacheUrlContent)
                return cacheUrlContent!!
            }
            // The body is returned directly, so this call blocks the calling thread until the
            // request finishes.
            val urlContent = ParallelNetworkRequester.requestStringParallel(url, isNeedRequestViceChannel, "getAccLineCfg", network)
            if (TextUtils.isEmpty(urlContent).not()) {
                if (md5.equals(DigestUtil.md5(urlContent), true)) {// md5校验url content
                    LogHelper.logDebug("$TAG" + "lineAccCfgUrl success urlContent:" + urlContent)
                    // Content and md5 are both stored so getContentFromCache can later verify the
                    // body without the cloud value.
                    KeyValueStore.putString("$cacheKey$appId", urlContent) // url获取的content：clb列表+线路列表缓存至本地
                    KeyValueStore.putString("${cacheKey}_MD5$appId", md5)
                    return urlContent!!
                } else {
                    LogHelper.logDebug("$TAG" + "lineAccCfgUrl md5 not match")
                }
            } else {
                LogHelper.logDebug("$TAG" + "lineAccCfgUrl urlContent req empty")
            }
        }
        // A failed download or an md5 mismatch ends here with an empty string, not the older
        // cached content.
        return ""
    }

    /**
     * A non-empty inputUrlMd5 replaces the stored md5 as the hash the cached body must match; a
     * missing body or a mismatch yields an empty string.
     */
    @JvmStatic
    fun getContentFromCache(
        appId: String,
        inputUrlMd5: String? = null,
        cacheKey: String = "KEY_ACC_CLB_LINE_CONTENT"
    ): String {
        val cacheUrlContent = KeyValueStore.getString("$cacheKey$appId", "")
        val curUrlMd5 = if (TextUtils.isEmpty(inputUrlMd5).not()) inputUrlMd5 else KeyValueStore.getString("${cacheKey}_MD5$appId", "")
        if (TextUtils.isEmpty(cacheUrlContent).not() && curUrlMd5.equals(DigestUtil.md5(cacheUrlContent), true)) {
            // content无更新，直接返回cache数据
            LogHelper.logDebug("$TAG" + "lineAccCfgUrl cache hit:" + cacheUrlContent)
            return cacheUrlContent!!
        }
        return ""
    }

    /**
     * Cached content is parsed as a JSON array of cluster objects, and the first object whose
     * clbKey equals the argument is deserialized. Parse errors, including absent or unparsable
     * content, are caught and logged, and give null.
     */
    fun getAccClbInfo(clbKey: String, appId: String): AccClbInfo? {
        try {
            val accLineContentStr = KeyValueStore.getString("KEY_ACC_CLB_LINE_CONTENT$appId", "")
            LogHelper.logVerbose("getAccClbInfo:$accLineContentStr")
            val array = JSONArray(accLineContentStr)
            for (i in 0 until array.length()) {
                val obj = array.optJSONObject(i)
                LogHelper.logVerbose("getAccClbInfo loop:$obj")
                if (obj.optString("clbKey") == clbKey) {
                    return JsonUtil.fromJson(obj.toString(), AccClbInfo::class.java)
                }
            }
        } catch (e: Exception) {
            LogHelper.logInfo("$TAG" + "getAccClbInfo:" + e.message)
        }
        return null
    }

    fun getAccClbName(clbKey: String, appId: String): String {
        try {
            val accClbInfo = getAccClbInfo(clbKey, appId)
            // A missing cluster or source name passes an empty string, which fails JSON parsing in
            // getLineName and so yields an empty name.
            return getLineName(accClbInfo?.srcLineShow?.multiLanguageName ?: "")
        } catch (e: Exception) {
            LogHelper.logInfo("$TAG" + "getAccClbName:" + e.message)
        }
        return ""
    }

    /**
     * Matches on lineKey; getAccLineInfoWithDstKey below does the same lookup by dstKey.
     */
    fun getAccLineInfo(clbKey: String, accLineKey: String, appId: String): AccLineInfo? {
        try {
            val accClbInfo = getAccClbInfo(clbKey, appId)
            return accClbInfo?.lineList?.firstOrNull { it.lineKey == accLineKey }
        } catch (e: Exception) {
            LogHelper.logInfo("$TAG" + "getAccLineInfo:" + e.message)
        }
        return null
    }

    fun getAccLineInfoWithDstKey(clbKey: String, dstKey: String, appId: String): AccLineInfo? {
        try {
            val accClbInfo = getAccClbInfo(clbKey, appId)
            return accClbInfo?.lineList?.firstOrNull { it.dstKey == dstKey }
        } catch (e: Exception) {
            LogHelper.logInfo("$TAG" + "getAccLineInfo:" + e.message)
        }
        return null
    }

    fun getAccLineName(clbKey: String, accLineKey: String, appId: String): String {
        try {
            val accClbInfo = getAccClbInfo(clbKey, appId)
            val lineInfo = accClbInfo?.lineList?.firstOrNull { it.lineKey == accLineKey }
            // The destination name is a JSON object keyed by language code; optString returns an
            // empty string when the current language key is absent.
            return lineInfo?.let { JSONObject(lineInfo.dstLineShow?.multiLanguageName ?: "").optString(AAFComposeStateManager.getLanguageConfigString()) } ?: ""
        } catch (e: Exception) {
            LogHelper.logInfo("$TAG" + "getAccLineName:" + e.message)
        }
        return ""
    }

    fun getLineCnName(lineName: String): String {
        try {
            // Always reads the "zh-Hans" entry, whatever the language setting is.
            return JSONObject(lineName).optString("zh-Hans")
        } catch (e: Exception) {
            LogHelper.logInfo("$TAG" + "getLineName:" + e.message)
        }
        return ""
    }

    fun getLineName(lineName: String): String {
        try {
            // Uses the language string AAFComposeStateManager reports, so the result follows the
            // app's language setting.
            return JSONObject(lineName).optString(AAFComposeStateManager.getLanguageConfigString())
        } catch (e: Exception) {
            LogHelper.logInfo("$TAG" + "getLineName:" + e.message)
        }
        return ""
    }
}
