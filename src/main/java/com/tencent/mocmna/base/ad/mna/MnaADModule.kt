/*
 * Controls the delivered ads, and every public action is gated on ADManager's switch.
 * getDeliveryInfo serves the newest stored ADInfo. When none is stored, it runs fetchNew, whose
 * result passes through SplashRequestCallback, SplashConfigCallback and DeliveryCacheCallback
 * before reaching the caller. reset fetches with no listener, updateState refreshes the four other
 * configs off the calling thread, and isRunning reports whether anything is stored.
 */
package com.tencent.mocmna.base.ad.mna

import android.content.Context

import com.tencent.mocmna.base.ad.core.ADManager
import com.tencent.mocmna.base.ad.mna.database.ADInfoDBManager

import unnamed.AdConfigHolder
import unnamed.AdControllerBase
import unnamed.ADInfo
import unnamed.BackgroundExecutor
import unnamed.GameLogger
import unnamed.GameUpdateInfo
import unnamed.KeyValueStore
import unnamed.SelfInfoCallbackBase

object MnaADModule : AdControllerBase() {
    const val INTEL_DELIVERY_TAG = "intelDelivery"
    const val SPLASH_TYPE = "splash"

    /**
     * Each holder is built on first use. This one is the only one fetched for splash data, and it
     * is also what getAdProvider returns.
     */
    private val deliverSplashCfg by lazy {
        AdConfigHolder(
            "deliverSplashCfg",
            "http://downloads.example/INO/deliverCfg/splash/deliverSplashCfgAndroid20250307v1.json;d521b459b60e95998e1dc9e74b7b66c8"
        )
    }

    private val deliverCfg by lazy {
        AdConfigHolder(
            "deliverCfg",
            "http://downloads.example/INO/deliverCfg/deliverCfgAndroid250307v3.json;53010bbe608c978f74cc6be49ec4d0fd"
        )
    }

    private val deliverActivityCfg by lazy {
        AdConfigHolder(
            "deliverActivityCfg",
            "http://downloads.example/INO/deliverCfg/activity/deliverActivityCfgAndroid20250226v1.json;0f5eed9b6fa4b20e638b6531fbd89eb5"
        )
    }

    private val deliverSpeedtestBannerCfg by lazy {
        AdConfigHolder(
            "deliverSpeedtestBannerCfg",
            "http://downloads.example/INO/deliverCfg/speedtestbanner/deliverSpeedtestBannerCfgAndroid20250307v3.json;1ab54da7e6f065a46a750b0bf7a410c4"
        )
    }

    private val deliverGamelistBannerCfg by lazy {
        AdConfigHolder(
            "deliverGamelistBannerCfg",
            "http://downloads.example/INO/deliverCfg/gamelist/deliverGamelistBannerCfgAndroid20250307v3.json;f5a314dd845d2d0b9f01872b89898b21"
        )
    }

    override fun startAcceleration(applicationContext: Context, isRoot: Boolean, oaid: String) {
        // 什么都不做
    }

    override fun getStatusText(context: Context): String {
        return ""
    }

    override fun reset() {
        if (ADManager.isADSwitchOn()) {
            fetchNew(null)
        }
    }

    override fun updateState(context: Context, isCountDownStart: Boolean) {
        if (ADManager.isADSwitchOn()) {
            // Refreshing runs on the background executor so the caller does not wait on the four
            // refreshes.
            BackgroundExecutor.getInstance().execute { refreshConfigs() }
        }
    }

    override fun isRunning(): Boolean {
        if (ADManager.isADSwitchOn()) {
            return ADInfoDBManager.hasAnyADInfo()
        }

        return false
    }

    override fun getAdProvider(): AdConfigHolder {
        return deliverSplashCfg
    }

    fun getDeliveryInfo(callback: SelfInfoCallbackBase<ADInfo>) {
        if (ADManager.isADSwitchOn()) {
            // A stored record is returned at once, and the network is used only when nothing is
            // stored.
            val result = ADInfoDBManager.getLatestADInfo()
            if (result == null) {
                fetchNew(DeliveryCacheCallback(callback))
            } else {
                callback.onSuccess(result)
            }
        } else {
            GameLogger.logMnaad("intelDeliveryfetchNew closed")
            // With the switch off, the caller gets null rather than an error.
            callback.onSuccess(null)
        }
    }

    private fun fetchNew(callback: SelfInfoCallbackBase<Boolean>?) {
        // 广告控制开关，小于1时关闭
        val onFlg = KeyValueStore.getInt("advertCtl", 1)
        if (onFlg < 1) {
            GameLogger.logMnaad("intelDelivery fetchNew closed")
            // Reports false, and through DeliveryCacheCallback this still leads to a read of the
            // store.
            callback?.onSuccess(false)
            return
        }

        fetchSplashConfig(SplashConfigCallback(callback))
    }

    fun fetchSplashConfig(callback: SelfInfoCallbackBase<GameUpdateInfo>) {
        deliverSplashCfg.fetchConfig(SplashRequestCallback(callback))
    }


    /**
     * Refreshes only these four holders, because the splash holder is fetched separately through
     * fetchSplashConfig.
     */
    fun refreshConfigs() {
        deliverCfg.refresh()
        deliverActivityCfg.refresh()
        deliverSpeedtestBannerCfg.refresh()
        deliverGamelistBannerCfg.refresh()
    }
}
