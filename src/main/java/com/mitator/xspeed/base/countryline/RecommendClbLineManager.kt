/*
 * Builds a ClbLineSimpleInfo for a recommended cluster and destination from the cached line config
 * that AccLineParserHelper reads. getRecommendClbLineSimpleInfo first refreshes that cache on a
 * background thread and picks the cluster key. It then calls getClbLineSimpleInfo, which does only
 * cached lookups plus a delay query.
 */
package com.mitator.xspeed.base.countryline

import android.text.TextUtils
import unnamed.AccConfigManager
import unnamed.BackgroundExecutor
import unnamed.ClbLineSimpleInfo
import unnamed.LogHelper
import unnamed.SafeUtil

object RecommendClbLineManager {
    private const val TAG = "RecommendClbLineManager:::"

    /**
     * Fields come from the first line of the cluster whose dstKey matches. If the cluster or line
     * is not found, the key and id fields stay null, names and icons are empty, and the speed ips
     * and ports take the defaults passed to SafeUtil.
     */
    fun getClbLineSimpleInfo(recommendClbKey: String, recommendDstKey: String, appId: String): ClbLineSimpleInfo {
        LogHelper.logWarning("$TAG" + " accClbLineCfg recommendClbKey:$recommendClbKey recommendDstKey:$recommendDstKey")
        val accClbInfo = AccLineParserHelper.getAccClbInfo(recommendClbKey, appId)
        val accLineInfo = accClbInfo?.lineList?.firstOrNull { it.dstKey == recommendDstKey }
        val clbSpeedIp = SafeUtil.getArrayItem(accClbInfo?.clbSpeedSvr?.split(":".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray(), 0, "")
        val clbSpeedPort = SafeUtil.parseInt(SafeUtil.getArrayItem(accClbInfo?.clbSpeedSvr?.split(":".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray(), 1, "0"), 0)
        val dstSpeedIp = SafeUtil.getArrayItem(accLineInfo?.speedSvr?.split(":".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray(), 0, "")
        val dstSpeedPort = SafeUtil.parseInt(SafeUtil.getArrayItem(accLineInfo?.speedSvr?.split(":".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray(), 1, "0"), 0)
        val clbLineSimpleInfo = ClbLineSimpleInfo()
        clbLineSimpleInfo.clbKey = recommendClbKey // clbKey == recommendClbKey
        clbLineSimpleInfo.clbId = accClbInfo?.clbId
        clbLineSimpleInfo.recommendClbKey = recommendClbKey
        clbLineSimpleInfo.clbMultiLanguageName = accClbInfo?.srcLineShow?.multiLanguageName ?: ""
        clbLineSimpleInfo.clbIcon = accClbInfo?.srcLineShow?.icon ?: ""
        clbLineSimpleInfo.clbSpeedIp = clbSpeedIp
        clbLineSimpleInfo.clbSpeedPort = clbSpeedPort
        clbLineSimpleInfo.lineKey = accLineInfo?.lineKey
        // lineId takes the destination's dstId.
        clbLineSimpleInfo.lineId = accLineInfo?.dstId
        clbLineSimpleInfo.dstKey = accLineInfo?.dstKey
        clbLineSimpleInfo.recommendDstKey = recommendDstKey

        clbLineSimpleInfo.dstMultiLanguageName = accLineInfo?.dstLineShow?.multiLanguageName ?: ""
        clbLineSimpleInfo.dstIcon = accLineInfo?.dstLineShow?.icon ?: ""
        clbLineSimpleInfo.dstSpeedIp = dstSpeedIp
        clbLineSimpleInfo.dstSpeedPort = dstSpeedPort
        clbLineSimpleInfo.clbDstLineDelay = AccCountryLineManager.getAccLineRealDelay(accLineInfo?.lineKey ?: "")
        return clbLineSimpleInfo
    }

    fun getRecommendClbLineSimpleInfo(appId: String, callback: (ClbLineSimpleInfo?) -> Unit) {
        // All work, including the blocking config download, runs on the executor, and callback is
        // invoked on that thread.
        BackgroundExecutor.get().execute {
            val retConfig = AccConfigManager.getConfigForApp(appId.toInt())
            if (retConfig.proxyIndex != 0) {
                LogHelper.logInfo("$TAG" + " request cloud failed")
                callback(null)
            } else {
                // The result is discarded; the call refreshes the cached content that
                // getAccClbInfo reads before the lookups.
                AccLineParserHelper.getAccLineCfg(retConfig, appId)
                var recommendClbKey = AccCountryLineManager.getRecommendClbKey(appId)
                if (TextUtils.isEmpty(recommendClbKey)) {
                    recommendClbKey = retConfig.recommendClb
                }
                // The destination key always comes from the config's recommendDst, even when the
                // cluster key came from AccCountryLineManager.
                callback(getClbLineSimpleInfo(recommendClbKey, retConfig.recommendDst, appId))
            }
        }
    }
}
