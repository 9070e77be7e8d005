/*
 * Returns the cached splash ad config for the current user and canShake flag, and starts a
 * background refresh of both cached variants. The refresh writes to KeyValueStore under keys the
 * read path also uses, so a call returns what an earlier refresh stored, not what this call
 * fetches. Both the read and the write depend on MnaLogin.loginRet.userId.
 */
package unnamed

import com.mitator.xspeed.core.login.MnaLogin
import com.tencent.mocmna.base.ad.core.ADManager
import com.tencent.mocmna.base.ad.core.api.ADApi

/**
 * 说明:闪屏广告配置管理
 */
object SplashConfigLoader {
    private val splashConfigKey = "config_ad_splash"
    fun loadSplashConfig(): SplashAdConfig? {
        val isOversea = ADManager.canShake()
        //后台刷新配置
        BackgroundExecutor.getInstance().execute {
            refreshSplashConfig()
        }

        // Concatenates the prefix, the Boolean as text and the user id. For example, canShake true
        // with user 42 gives config_ad_splashtrue42, which must match the keys written in
        // fetchSplashConfig.
        val configKey = splashConfigKey + isOversea + MnaLogin.loginRet.userId;
        val config = KeyValueStore.getString(configKey, "")
        GameLogger.logMnaad("闪屏广告 getSplashActivityConfig :$configKey" )
        GameLogger.logMnaad("闪屏广告 getSplashActivityConfig :$config" )
        // The empty default passed to getString keeps the !! check from seeing a missing entry as
        // null.
        return JsonUtil.fromJson(config!!, SplashAdConfig::class.java)
    }

    private fun refreshSplashConfig() {
        fetchSplashConfig()
    }

    /**
     * Sends two independent requests, one per flag value, and each callback writes only its own
     * key. A null result leaves the old cache in place, and errors are only logged.
     */
    fun fetchSplashConfig() {
        ADApi.postAdConfig(
            "splash",
            true,
            object : AsyncCallback<SplashAdConfig?>() {
                override fun onError(code: Int, msg: String) {
                    GameLogger.logMnaad("闪屏广告 getADPositionConfig onError:$msg")
                }

                override fun onSuccess(data: SplashAdConfig?) {
                    if (data != null) {
                        KeyValueStore.putString(
                            splashConfigKey + "true" + MnaLogin.loginRet.userId,
                            JsonUtil.toJson(data).toString()
                        )
                    }
                }
            }
        )

        ADApi.postAdConfig(
            "splash",
            false,

            object : AsyncCallback<SplashAdConfig?>() {
                override fun onError(code: Int, msg: String) {
                    GameLogger.logMnaad("闪屏广告 getADPositionConfig onError:$msg")
                }

                override fun onSuccess(data: SplashAdConfig?) {
                    if (data != null) {
                        KeyValueStore.putString(
                            splashConfigKey + "false" + MnaLogin.loginRet.userId,
                            JsonUtil.toJson(data).toString()
                        )
                    }
                }
            }
        )
    }
}
