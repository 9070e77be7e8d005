package com.mitator.xspeed.base.countryline

import android.text.TextUtils
import com.mitator.xspeed.acc.config.AccConfig
import unnamed.DigestUtil
import unnamed.KeyValueStore
import unnamed.LogHelper
import unnamed.MnaCloudRequest
import unnamed.NetworkManager
import unnamed.ParallelNetworkRequester
import unnamed.SafeUtil

/**
 * 影音加速配置：云控 mediaRecAppCfgUrl（url;md5）指向的内容，按 md5 校验后缓存在
 * KEY_ACC_MEDIA_CONTENT<appId>，云控无效或下载失败时用缓存。
 */
object AccMediaParserHelper {
    private const val TAG = "AccMediaHelper:::"

    @JvmStatic
    fun getAccMediaCfg(retConfig: AccConfig?, appId: String): String {
        if (retConfig?.proxyIndex != 0) {
            LogHelper.logDebug("$TAG" + "mediaCfgUrl retConfig failed")
            return getContentFromCache(appId)
        }
        // mediaCfgUrl: url;md5
        val mediaCfgUrl = retConfig?.mediaRecAppCfgUrl
        LogHelper.logDebug("$TAG" + "mediaCfgUrl" + ":" + mediaCfgUrl)
        if (!MnaCloudRequest.isValidCloudValue(mediaCfgUrl)) {
            LogHelper.logDebug("$TAG" + "mediaCfgUrl invalid")
            return getContentFromCache(appId)
        }
        if (mediaCfgUrl!!.startsWith("http://").not() && mediaCfgUrl.startsWith("https://").not()) {
            LogHelper.logDebug("$TAG" + "mediaCfgUrl not url")
            return getContentFromCache(appId)
        }
        val urlMd5Array = mediaCfgUrl.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val url = SafeUtil.getArrayItem(urlMd5Array, 0, "")
        val md5 = SafeUtil.getArrayItem(urlMd5Array, 1, "")
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5)) {
            LogHelper.logDebug("$TAG" + "mediaCfgUrl url or md5 InValid")
            return getContentFromCache(appId)
        }
        val cacheContent = KeyValueStore.getString("KEY_ACC_MEDIA_CONTENT$appId", "")
        if (TextUtils.isEmpty(cacheContent).not() && md5.equals(DigestUtil.md5(cacheContent), true)) {
            // content无更新，直接返回cache数据
            return cacheContent!!
        }
        val urlContent = ParallelNetworkRequester.requestStringParallel(url, false, "getAccMediaCfg", NetworkManager.getDefaultNetwork())
        if (TextUtils.isEmpty(urlContent).not() && md5.equals(DigestUtil.md5(urlContent), true)) {
            LogHelper.logDebug("$TAG" + "mediaCfgUrl success")
            KeyValueStore.putString("KEY_ACC_MEDIA_CONTENT$appId", urlContent)
            KeyValueStore.putString("KEY_ACC_MEDIA_CONTENT_MD5$appId", md5)
            return urlContent!!
        }
        LogHelper.logDebug("$TAG" + "mediaCfgUrl request failed or md5 not match")
        return getContentFromCache(appId)
    }

    private fun getContentFromCache(appId: String): String {
        val cacheContent = KeyValueStore.getString("KEY_ACC_MEDIA_CONTENT$appId", "")
        val cacheMd5 = KeyValueStore.getString("KEY_ACC_MEDIA_CONTENT_MD5$appId", "")
        if (TextUtils.isEmpty(cacheContent).not() && cacheMd5.equals(DigestUtil.md5(cacheContent), true)) {
            return cacheContent!!
        }
        return ""
    }
}
