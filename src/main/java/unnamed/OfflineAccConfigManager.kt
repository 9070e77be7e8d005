/*
 * Decides whether an app id runs in offline mode and, for that single id, builds an AccAppInfo or
 * AccConfig locally. Building the config requires a non-empty special JSON that parses as
 * PubgmData, then loads the offline AccConfig, derives its data and forces offline fields. Every
 * failure path logs and returns null, so callers test for null; isOfflineConfigAvailable repeats
 * the full build on each call.
 */
package unnamed

import com.zallalia.android.lib.log.ZLog
import com.mitator.xspeed.acc.config.AccConfig
import com.mitator.xspeed.base.applist.data.AccAppInfo
import com.mitator.xspeed.base.init.special.MnaSpecialAction

/**
 * 离线ACC配置管理器
 */
object OfflineAccConfigManager {

    private const val TAG = "PREDL:::OfflineAccConfigManager:::"

    /**
     * 检查是否处于离线模式
     */
    fun isOfflineMode(appId: String): Boolean {
        // Exact string comparison with one fixed id; every other id returns false.
        val isOffline = appId == "700004000"
        
        ZLog.w(TAG, "isOfflineMode - appId:${appId}, expectedAppId:700004000, match:${appId == "700004000"}, result:${isOffline}")
        return isOffline
    }

    /**
     * 获取离线配置的AccAppInfo
     */
    fun getOfflineAccAppInfo(appId: String): AccAppInfo? {
        if (!isOfflineMode(appId)) {
            ZLog.h(TAG, "getOfflineAccAppInfo: not in offline mode")
            return null
        }

        // Any exception while building or converting the offline info is logged and becomes null.
        return try {
            val offlineAppInfo = OfflineAccAppInfo()
            val accAppInfo = offlineAppInfo.toAccAppInfo()
            
            ZLog.o(TAG, "getOfflineAccAppInfo success: appID=${accAppInfo.appId}")
            accAppInfo
        } catch (e: Exception) {
            ZLog.k(TAG, "getOfflineAccAppInfo error: ${e.message}")
            e.printStackTrace()
            null
        }
    }

    /**
     * 获取离线配置的AccConfig
     */
    fun getOfflineAccConfig(appId: String): AccConfig? {
        ZLog.w(TAG, "getOfflineAccConfig: START for appId=$appId")
        
        if (!isOfflineMode(appId)) {
            ZLog.w(TAG, "getOfflineAccConfig: not in offline mode")
            return null
        }

        return try {
            // Acts as a gate: the build continues only if this JSON is non-empty and parses as
            // PubgmData.
            val pubgConfigJson = MnaSpecialAction.getPubgJson()
            ZLog.w(TAG, "getOfflineAccConfig: pubgJson.length=${pubgConfigJson.length}")
            
            if (pubgConfigJson.isEmpty()) {
                ZLog.w(TAG, "getOfflineAccConfig: pubgJson is empty")
                return null
            }

            ZLog.w(TAG, "getOfflineAccConfig: pubgJson preview: ${pubgConfigJson.take(200)}")
            
            val pubgmData = JsonUtil.fromJson(pubgConfigJson, PubgmData::class.java)
            ZLog.w(TAG, "getOfflineAccConfig: pubgmData is ${if (pubgmData != null) "not null" else "null"}")
            
            if (pubgmData == null) {
                ZLog.w(TAG, "getOfflineAccConfig: failed to parse PubgmData")
                return null
            }

            val offlineConfig = OfflineAccConfig(appID = appId)
            ZLog.w(TAG, "getOfflineAccConfig: offlineConfig.mutisetID=${offlineConfig.mutisetID}")
            
            // Null here means no offline AccConfig could be loaded for this id.
            val accConfig = offlineConfig.loadOfflineAccConfig(appId)
            ZLog.w(TAG, "getOfflineAccConfig: accConfig is ${if (accConfig != null) "not null" else "null"}")
            
            if (accConfig == null) {
                ZLog.w(TAG, "getOfflineAccConfig: failed to parse AccConfigFromCloud")
                return null
            }

            // Runs before the assignments below, so those three fields keep their offline values
            // whatever this computes.
            accConfig.initDerivedData()

            ZLog.w(TAG, "getOfflineAccConfig: after updateData, errno=${accConfig.proxyIndex}")
            
            // 设置离线模式的基础配置
            accConfig.proxyIndex = 0
            accConfig.vpnServer = ""
            // The accepted id is numeric, so priority becomes its integer value; 0 is only the
            // fallback for text that does not parse.
            accConfig.priority = appId.toIntOrNull() ?: 0
            
            ZLog.w(TAG, "getOfflineAccConfig SUCCESS: mutisetID=${offlineConfig.mutisetID}, errno=${accConfig.proxyIndex}")
            accConfig
        } catch (e: Exception) {
            ZLog.k(TAG, "getOfflineAccConfig ERROR: ${e.message}")
            e.printStackTrace()
            null
        }
    }

    /**
     * 检查离线配置是否可用
     */
    fun isOfflineConfigAvailable(appId: String): Boolean {
        val accConfig = getOfflineAccConfig(appId)
        // getOfflineAccConfig sets proxyIndex to 0 on success, so this amounts to a non-null check
        // on a fresh build.
        val isAvailable = accConfig != null && accConfig.proxyIndex == 0
        ZLog.h(TAG, "isOfflineConfigAvailable: $isAvailable")
        return isAvailable
    }
}
