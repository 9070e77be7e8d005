/*
 * Offline config with built-in defaults. Loading writes a one-entry CLB line list and its MD5
 * under keys suffixed with the app id. It then serializes this object to JSON and parses that JSON
 * as an AccConfig, so only fields whose names match carry over.
 */
package unnamed

import com.mitator.xspeed.acc.config.AccConfig

import com.google.gson.annotations.SerializedName

data class OfflineAccConfig(
    @SerializedName("lineCfgUrl")
    val lineCfgUrl: String = "",
    @SerializedName("recommendClb")
    val recommendClb: String = "hk",
    @SerializedName("mutisetID")
    val mutisetID: String = "0",
    val appID: String = "700004000"
) {
    fun loadOfflineAccConfig(appId: String): AccConfig? {
        val lineClb = AccClbInfo().apply {
            clbKey = recommendClb
            clbProxyIp = "1.0.0.1:7"
        }
        // A null serialization is stored as an empty string, and the MD5 of that empty content is
        // written anyway.
        val clbContent = JsonUtil.toJson(arrayOf(lineClb)) ?: ""
        KeyValueStore.putString("KEY_ACC_CLB_LINE_CONTENT$appId", clbContent)
        KeyValueStore.putString("KEY_ACC_CLB_LINE_CONTENT_MD5$appId", DigestUtil.md5(clbContent))

        val currentOfflineAccConfig = JsonUtil.toJson(this)
        LogHelper.logNotice("getOfflineAccConfig: offlineConfigJson.length=${currentOfflineAccConfig?.length ?: 0}")

        // Returning null here leaves the two KeyValueStore entries already written.
        if (currentOfflineAccConfig == null || currentOfflineAccConfig.isEmpty()) {
            LogHelper.logNotice("getOfflineAccConfig: failed to convert to JSON")
            return null
        }

        // The preview is cut to 200 characters to keep the log line short.
        LogHelper.logNotice("getOfflineAccConfig: offlineConfigJson preview: ${currentOfflineAccConfig.take(200)}")
        return JsonUtil.fromJson(currentOfflineAccConfig, AccConfig::class.java)
    }
}
