/*
 * Keeps a registry of ad modules keyed by ad type and sends calls to them, either to every module
 * or only until the first one that accepts. init loads a per-user shake flag, starts a splash
 * config fetch through BackgroundExecutor, resets and updates every module, and re-syncs shake
 * state after each login notification. needShowAD decides whether an ad may show when the app
 * returns to the foreground, using a server switch, the time since the last pause and whether a
 * module or config is available. Both getADConfig variants use a matching server-sent entry first
 * and fall back to the module registered under the ad type.
 */
package com.tencent.mocmna.base.ad.core

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.zallalia.android.lib.lifecycle.ApplicationObserver
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.login.MnaLogin
import com.mitator.xspeed.lib.login.user.ret.UserLoginRet
import com.mitator.xspeed.router.RouterHelper
import java.util.concurrent.ConcurrentHashMap
import unnamed.AccelerationController
import unnamed.AsyncCallback
import unnamed.AdConfig
import unnamed.BackgroundExecutor
import unnamed.GameLogger
import unnamed.KeyValueStore
import unnamed.LogHelper
import unnamed.SplashAdConfig
import unnamed.SplashConfigLoader

object ADManager {

    /**
     * The concurrent map lets one thread register modules while another iterates without
     * ConcurrentModificationException. A second add under the same key replaces the earlier
     * module.
     */
    private val mADModuleInterfaceList = ConcurrentHashMap<String, AccelerationController>()

    /**
     * 摇一摇
     */
    private var isShakeEnabled = false

    fun addADModuleInterface(adType: String, adManager: AccelerationController) {
        mADModuleInterfaceList[adType] = adManager
    }

    fun getMADModuleInterfaceList(): ConcurrentHashMap<String, AccelerationController> {
        return mADModuleInterfaceList
    }

    /**
     * Returns the cached flag that init reads and setShakeByModule writes. It defaults to true
     * when nothing is stored for the current user id.
     */
    fun canShake(): Boolean {
        return isShakeEnabled
    }

    fun getADModuleInterface(adPlatformMna: String): AccelerationController? {
        return mADModuleInterfaceList[adPlatformMna]
    }

    /**
     * The shake flag is read first, under a key built from the current user id, so that canShake
     * reflects this user before the modules are touched.
     */
    fun init(context: Context, isUserApproveRequired: Boolean) {
        isShakeEnabled =
            KeyValueStore.getBoolean(
                "useShakeAD" + MnaLogin.loginRet.userId, true
            )
        GameLogger.instance.logMnaad("init isShakeEnabled:$isShakeEnabled")
        BackgroundExecutor.instance.execute { SplashConfigLoader.fetchSplashConfig() }
        initSDKDefaultConfig()
        for ((key, interfaceOne) in mADModuleInterfaceList) {
            interfaceOne.updateState(context, isUserApproveRequired)
        }
        // Each call to init adds one more listener. Every login notification then re-runs
        // syncShakeState.
        MnaLogin.addNotifyAlwaysLoginListener(object : MnaLogin.LoginListener {
            override fun OnLoginNotify(userLoginRet: UserLoginRet) {
                GameLogger.instance.logMnaad("init syncShakeState after login")
                syncShakeState()
            }
        })
        syncShakeState()
    }

    /**
     * 在后台线程为每个已注册的广告模块执行默认配置
     */
    fun initSDKDefaultConfig() {
        for ((key, interfaceOne) in mADModuleInterfaceList) {
            BackgroundExecutor.instance.execute { interfaceOne.reset() }
        }
    }

    /**
     * The router gets a "url" parameter only when uri is non-null; otherwise the page opens with
     * an empty map.
     */
    fun startADPage(uri: Uri?) {
        val prams = HashMap<String, String>()
        if (uri != null) {
            prams["url"] = uri.toString()
        }
        RouterHelper.openPageByRouter("ads_activity", prams)
    }

    /**
     * Offers the switch to modules in map iteration order and stops at the first one that returns
     * true. This method does not change isShakeEnabled itself; the stored flag changes only
     * through setShakeByModule.
     */
    fun setShake(enableShake: Boolean) {
        for ((key, interfaceOne) in mADModuleInterfaceList) {
            if (interfaceOne.onSwitchChanged(enableShake)) {
                GameLogger.instance.logMnaad("setShake by :$key")
                break
            }
        }
    }

    /**
     * Writes to memory and to the store under the same per-user key that init reads.
     */
    fun setShakeByModule(isShakeEnabled: Boolean) {
        GameLogger.instance.logMnaad("syncShakeState enableShake:$isShakeEnabled, isShakeEnabled:${ADManager.isShakeEnabled}")
        ADManager.isShakeEnabled = isShakeEnabled;
        KeyValueStore.putBoolean(
            "useShakeAD" + MnaLogin.loginRet.userId, ADManager.isShakeEnabled
        )
    }

    fun initWithOAID(applicationContext: Context, isUserApproveRequired: Boolean, oaid: String) {
        for ((key, interfaceOne) in mADModuleInterfaceList) {
            interfaceOne.startAcceleration(applicationContext, isUserApproveRequired, oaid)
        }
    }

    /**
     * Returns the first non-empty getStatusText result in iteration order, or an empty string when
     * no module supplies one.
     */
    fun getAdPrivacyUrl(context: Context): String {
        for ((key, interfaceOne) in mADModuleInterfaceList) {
            val privacyUrl = interfaceOne.getStatusText(context)
            if (!TextUtils.isEmpty(privacyUrl)) {
                GameLogger.instance.logMnaad("getAdPrivacyUrl by :$key")
                return privacyUrl
            }
        }
        GameLogger.instance.logMnaad("getAdPrivacyUrl bad")
        return ""
    }

    /**
     * A missing "advertCtl" value counts as 1, so the switch is on by default; zero or a negative
     * value turns it off.
     */
    fun isADSwitchOn(): Boolean {
        val serverConfigSwitch =
            KeyValueStore.getInt("advertCtl", 1) > 0
        return serverConfigSwitch
    }

    /**
     * With no interval keys stored, checkTime is 600000 ms, so a pause of 300000 ms gives false. A
     * running "mna" module sets paraOK without consulting any config; otherwise the null server
     * config sends getADConfig straight to the "ams" module's "splash" scene.
     */
    fun needShowAD(canShowAD: Boolean): Boolean {
        var result = false
        if (canShowAD && isADSwitchOn()) {
            val pauseTime: Long = System.currentTimeMillis() - ApplicationObserver.getLastPauseTime()
            val checkTime: Int = getDurationForADShowFromConfig()
            var paraOK: Boolean
            var interfaceOne = ADManager.getADModuleInterface("mna")
            if (interfaceOne != null && interfaceOne.isRunning()) {
                paraOK = true
            } else {
                val adConfig = ADManager.getADConfig(null, "splash", "ams")
                paraOK = adConfig != null && adConfig.isAdShowEnabled
            }
            LogHelper.logDebug(
                "canShowAD: " + canShowAD
                        + " isFirstStart " + (MnaContext.getFirstStart())
                        + " pauseDuration: " + pauseTime
                        + " checkTime "
                        + checkTime
                        + " paraOK " + paraOK
                        + ")"
            )
            // All three conditions must hold: getFirstStart must differ from 3, the pause must be
            // strictly longer than checkTime, and paraOK must be true.
            result = ((MnaContext.getFirstStart() != 3) &&
                    pauseTime > checkTime
                    && paraOK)
        }
        LogHelper.logDebug("needShowAD: $result ")
        return result
    }

    /**
     * A positive hotIntervalSeconds takes precedence and counts seconds, so 30 gives 30000 ms.
     * Otherwise hotInterval counts minutes, so its default of 10 gives 600000 ms.
     */
    fun getDurationForADShowFromConfig(): Int {
        val hotIntervalSeconds = KeyValueStore.getInt("hotIntervalSeconds", 0)
        return if (hotIntervalSeconds > 0) {
            hotIntervalSeconds * 1000
        } else {
            KeyValueStore.getInt("hotInterval", (10)) * 1000 * 60
        }
    }

    /**
     * Synchronous lookup. It takes the first server entry whose adSource equals adType ignoring
     * case; failing that, the module registered under adType resolves the scene. It returns null
     * if neither exists. The module lookup matches case exactly.
     */
    fun getADConfig(
        serverConfig: SplashAdConfig?, scene: String, adType: String
    ): AdConfig? {
        if (null == serverConfig) {
            GameLogger.instance.logMnaad("!!! getADConfig ServerConfig is null: $scene !!!")
        }
        if (serverConfig != null) {
            val adConfigs = serverConfig.adConfigs
            if (adConfigs != null) {
                val config: AdConfig? =
                    adConfigs.firstOrNull { item ->
                        item.adSource.equals(adType, ignoreCase = true)
                    }
                if (config != null) {
                    return config
                }
            }
        }
        val interfaceOne = mADModuleInterfaceList[adType]
        return interfaceOne?.findSceneConfig(scene)
    }

    /**
     * Async form of the lookup. A server match is delivered immediately. Otherwise the module's
     * queryScene receives the callback, and onError is called with code 6 when no module is
     * registered under adPlatType.
     */
    fun getADConfig(
        serverConfig: SplashAdConfig?,
        scene: String,
        adPlatType: String,
        canShake: Boolean,
        callback: AsyncCallback<AdConfig?>
    ) {
        if (serverConfig != null) {
            val adConfigs = serverConfig.adConfigs
            if (adConfigs != null) {
                val config: AdConfig? =
                    adConfigs.firstOrNull { item ->
                        item.adSource.equals(adPlatType, ignoreCase = true)
                    }
                if (config != null) {
                    callback.onSuccess(config)
                    return
                }
            }
        }
        val interfaceOne = mADModuleInterfaceList[adPlatType]
        if (interfaceOne != null) {
            interfaceOne.queryScene(scene, canShake, callback)
        } else {
            callback.onError(6, "bad adPlatType:$adPlatType")
        }
    }

    /**
     * Stops at the first module whose isConnected returns true and logs that module's key.
     */
    fun syncShakeState() {
        for ((key, interfaceOne) in mADModuleInterfaceList) {
            if (interfaceOne.isConnected()) {
                GameLogger.instance.logMnaad("syncShakeState by :$key")
                break;
            }
        }
    }
}
