/*
 * Caches one raw JSON ad-config string and reads per-scene AdConfig objects out of it. fetchConfig
 * reads the request URL from KeyValueStore under key, falling back to defaultValue, and sends a
 * GET whose ConfigRefreshListener stores the response into config. getAdConfig parses one scene's
 * object from that cached text. requestAdConfig reuses the cache unless it is empty or
 * forceRefresh is set; otherwise it fetches first.
 */
package unnamed

import android.text.TextUtils
import com.mitator.xspeed.api.MnaRequestConfig
import org.json.JSONObject

class AdConfigHolder(internal val key: String, private val defaultValue: String) {
    var config = ""
        internal set

    fun fetchConfig(listener: MnaRequestConfig.Callback?) {
        val adConfigUrl = KeyValueStore.getString(key, defaultValue)
        GameLogger.logMnaad("刷新广告配置 ${key} :${adConfigUrl}")
        val mnaRequestConfig = MnaRequestConfig()
        // The !! throws if the store returns null. The listener writes config before it forwards
        // to the optional listener.
        mnaRequestConfig.get(adConfigUrl!!, ConfigRefreshListener(listener, this))
    }

    fun getAdConfig(adScene: String): AdConfig? {
        try {
            if (TextUtils.isEmpty(config)) {
                GameLogger.logMnaad("广告配置信息 ${key} :null")
                return null
            }
            // A scene missing from the JSON throws here and ends in the catch, just as malformed
            // config does, so the method returns null.
            val jsonObject = JSONObject(config).getJSONObject(adScene)
            LogHelper.logDebug("广告配置信息 $adScene : $jsonObject")
            val adConfig = JsonUtil.fromJson<AdConfig>(jsonObject.toString(), AdConfig::class.java)
            return adConfig?.apply {
                adConfigType = 2
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    fun requestAdConfig(adScene: String, forceRefresh: Boolean, callback: SelfInfoCallbackBase<AdConfig?>) {
        if (!TextUtils.isEmpty(config) && !forceRefresh) {
            callback.onSuccess(getAdConfig(adScene))
        } else {
            fetchConfig(object : MnaRequestConfig.Callback {
                override fun onSuccess(code: Int, response: String) {
                    callback.onSuccess(getAdConfig(adScene))
                }

                override fun onFailed(code: Int, msg: String) {
                    // A failed fetch is also reported through onSuccess, with null, so callers of
                    // this method only ever get onSuccess.
                    callback.onSuccess(null)
                }
            })
        }
    }

    fun refresh() {
        fetchConfig(null)
    }
}
