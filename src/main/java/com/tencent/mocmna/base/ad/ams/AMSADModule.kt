/*
 * Routes ad work for one ad SDK: it starts the SDK, keeps the shake switch in step with the
 * privacy service, builds the opt-out page URL, and loads reward, splash and native ads. The three
 * ad flows run the same way. Each one reports a request to AdReporter, then rejects a missing or
 * empty platPositionId (failure code 2) or a config with isAdShowEnabled false (code 1). Otherwise
 * it builds an SDK object whose listener passes events on to the caller and reports them. The
 * object holds shared state across calls: the latest reward ad, the ad id taken from the reward ad
 * that last started playing, and a flag that lets splash preloading start once.
 */
package com.tencent.mocmna.base.ad.ams

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.login.MnaLogin
import com.qq.e.comm.constants.LoadAdParams
import com.qq.e.comm.constants.LoginType
import com.qq.e.comm.managers.GDTADManager
import com.qq.e.comm.util.AdError
import com.qq.e.tg.TADPrivacyCGI
import com.qq.e.tg.TangramUtil
import com.qq.e.tg.nativ.NativeADEventListener
import com.qq.e.tg.nativ.NativeADUnifiedListener
import com.qq.e.tg.nativ.NativeUnifiedAD
import com.qq.e.tg.nativ.NativeUnifiedADData
import com.qq.e.tg.rewardAD.RewardResult
import com.qq.e.tg.rewardAD.TangramRewardAD
import com.qq.e.tg.rewardAD.TangramRewardADData
import com.qq.e.tg.rewardAD.TangramRewardADListener
import com.qq.e.tg.splash.SplashADPreloadListener
import com.qq.e.tg.splash.SplashOrder
import com.qq.e.tg.splash.TGSplashAD
import com.qq.e.tg.splash.TGSplashAdListenerV2
import com.qq.e.tg.splash.TGSplashPreloader
import com.tencent.mocmna.base.ad.core.ADManager
import com.tencent.mocmna.base.ad.core.api.ADApi
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject
import unnamed.AsyncCallback
import unnamed.AdConfig
import unnamed.AdConfigHolder
import unnamed.AdControllerBase
import unnamed.GameLogger
import unnamed.KeyValueStore
import unnamed.LogHelper
import unnamed.NetworkHost
import unnamed.Result2
import unnamed.RewardCallback
import unnamed.RewardResponse

/**
 * AMS 广告模块，负责 AMS 广告位请求、SDK 初始化、隐私、领取与上报集成。
 */
object AMSADModule : AdControllerBase() {

    /**
     * Used when MnaContext.isXriverMode is false; the appId getter picks between this and the next
     * constant.
     */
    private const val APP_ID_MAIN = "YOUR_AMS_APP_ID"
    private const val APP_ID_ALT = "YOUR_AMS_APP_ID_ALT"
    /**
     * The getter runs on each read, so a change of mode takes effect on the next SDK object or
     * preload without rebuilding anything.
     */
    private val appId: String
        get() = if (MnaContext.isXriverMode) APP_ID_ALT else APP_ID_MAIN

    /**
     * Built on first use, which is either getAdProvider or updateState, and then shared. The
     * second argument joins two parts with a semicolon, and how they are split is up to
     * AdConfigHolder.
     */
    private val mAMSSDKConfig by lazy {
        AdConfigHolder(
            "amsCfg",
            "https://cdn.example/INO/amsCfg/amsCfgAndroid250220v2s100new.json;" +
                "4c96e11385898c883e4b3eae79e63e73",
        )
    }

    /**
     * Empty override; this module does no acceleration work.
     */
    override fun startAcceleration(applicationContext: Context, enabled: Boolean, oaid: String) {
    }

    /**
     * Hands the caller the same lazily created holder that updateState refreshes, so both act on
     * one config instance.
     */
    override fun getAdProvider(): AdConfigHolder = mAMSSDKConfig

    /**
     * Sends the new shake state to the privacy service and returns at once. The real outcome
     * arrives later in the callback and reaches ADManager through isConnected.
     */
    override fun onSwitchChanged(checked: Boolean): Boolean {
        // 向 AMS 同步摇一摇开关状态，并在回调里重新拉取状态。
        TADPrivacyCGI.set(
            buildLoadAdParams(),
            checked,
            object : TADPrivacyCGI.Callback {
                // Even after a failed write the state is read back, so ADManager reflects what the
                // server holds rather than what the user tapped.
                override fun onFailed(errorNum: Int) {
                    GameLogger.instance.logMnaad("$TAG_PREFIX setShake onFailed:$errorNum")
                    isConnected()
                }

                // Re-reads instead of trusting the state string from set, so the same parsing in
                // isConnected decides the final value.
                override fun onSuccess(state: String?) {
                    GameLogger.instance.logMnaad("$TAG_PREFIX setShake isShakeEnabled onSuccess:$state")
                    isConnected()
                }
            },
        )
        // Returned before either callback fires, so true only means the request was sent.
        return true
    }

    /**
     * Builds the ad opt-out page URL. When logged in, it attaches the login identity, serialised
     * as JSON, encrypted by TangramUtil and then URL-encoded.
     */
    override fun getStatusText(context: Context): String {
        // info 为加密后的登录信息。
        val mediaSource = if (MnaContext.isXriverMode) "YOUR_MEDIA_SOURCE_ALT" else "YOUR_MEDIA_SOURCE"
        val loginData = JSONObject()
        // Platform 1 adds the qq fields and platform 2 adds the wx fields. A logged-in user on any
        // other platform gets an empty JSON object "{}", which is still encrypted and appended as
        // info.
        if (MnaLogin.isLogin() && MnaLogin.loginRet.platform == 1) {
            loginData.put("qqopenid", MnaLogin.loginRet.openId)
            loginData.put("qqappid", MnaContext.qqAppId)
        } else if (MnaLogin.isLogin() && MnaLogin.loginRet.platform == 2) {
            loginData.put("wxopenid", MnaLogin.loginRet.openId)
            loginData.put("wxappid", MnaContext.wxAppId)
        }

        // Encryption runs before the login check, so this call happens on both branches below.
        val info = unnamed.UrlUtils.encodeUrlComponent(TangramUtil.encryptUserData(loginData.toString()))
        return if (MnaLogin.isLogin()) {
            "https://ads.privacy.qq.com/ads/adoptout.html?media_source=$mediaSource&info=$info"
        } else { // 未登录时不带 info
            "https://ads.privacy.qq.com/ads/adoptout.html?media_source=$mediaSource"
        }
    }

    /**
     * Nothing to clear; the reward ad, the ad id and the preload flag all survive a reset.
     */
    override fun reset() {
        // 当前无状态需要重置。
    }

    /**
     * Initialises the SDK manager with the appId for the current mode, then refreshes the config
     * holder. On the first call this also creates the holder.
     */
    override fun updateState(context: Context, enabled: Boolean) {
        GDTADManager.getInstance().initWith(context, appId)
        mAMSSDKConfig.refresh()
    }

    /**
     * Asks the privacy service for the stored shake state and pushes the parsed value into
     * ADManager when it answers. The method itself returns true right away without waiting.
     */
    override fun isConnected(): Boolean {
        TADPrivacyCGI.get(
            buildLoadAdParams(),
            object : TADPrivacyCGI.Callback {
                override fun onFailed(errorNum: Int) {
                    // A failed read leaves ADManager's shake value unchanged; only the success
                    // path calls setShakeByModule.
                    GameLogger.instance.logMnaad("$TAG_PREFIX syncShakeState onFailed:$errorNum")
                }

                override fun onSuccess(state: String?) {
                    GameLogger.instance.logMnaad("$TAG_PREFIX syncShakeState onSuccess:$state")
                    // Compared without regard to case, so "open" or "Open" count as on, while null
                    // or any other string turns shake off.
                    val isOpen = "OPEN".equals(state, ignoreCase = true)
                    ADManager.setShakeByModule(isOpen)
                }
            },
        )
        return true
    }

    // 日志前缀
    const val TAG_PREFIX = "AMS 广告："

    /**
     * Uses the same platform mapping as getStatusText: 1 maps to LoginType.QQ with the qq app id,
     * and 2 maps to LoginType.WeiXin with the wx app id. When not logged in, only the media source
     * is set. The privacy calls, splash fetch and splash preload all share these params.
     */
    private fun buildLoadAdParams(): LoadAdParams {
        val loadAdParams = LoadAdParams()
        if (MnaLogin.isLogin() && MnaLogin.loginRet.platform == 1) {
            loadAdParams.setLoginType(LoginType.QQ)
            loadAdParams.setLoginOpenid(MnaLogin.loginRet.openId)
            loadAdParams.setLoginAppId(MnaContext.qqAppId)
        } else if (MnaLogin.isLogin() && MnaLogin.loginRet.platform == 2) {
            loadAdParams.setLoginType(LoginType.WeiXin)
            loadAdParams.setLoginOpenid(MnaLogin.loginRet.openId)
            loadAdParams.setLoginAppId(MnaContext.wxAppId)
        }
        loadAdParams.setMediaSource(if (MnaContext.isXriverMode) "YOUR_MEDIA_SOURCE_ALT" else "YOUR_MEDIA_SOURCE")
        return loadAdParams
    }

    /**
     * 提供 native 广告拉取入口，返回原生广告数据供渲染模块使用。
     */
    private fun loadNativeAd(
        context: Context,
        pos: String,
        adCount: Int,
        callback: NativeLoadCallback?,
    ) {
        // Stops before any SDK object is made and reports code -3 to the callback, which
        // loadNativeAD then turns into a null list.
        if (MnaContext.isSpecialChannel) { // 华为渠道禁止拉取
            GameLogger.instance.logMnaad("$TAG_PREFIX getNativeUnifiedAD isHuaweiChannel forbidden")
            callback?.onFailed(-3, "isHuaweiChannel forbidden")
            return
        }
        // Bound to the appId read at this moment and to the given position; results come back only
        // through the listener.
        val unifiedAd = NativeUnifiedAD(
            context,
            appId,
            pos,
            object : NativeADUnifiedListener {
                override fun onADLoaded(nativeUnifiedADDataList: MutableList<NativeUnifiedADData>?) {
                    // A null or empty list is treated as a failure with code -2, so onSuccess
                    // always receives at least one item.
                    if (nativeUnifiedADDataList != null && nativeUnifiedADDataList.size > 0) {
                        callback?.onSuccess(nativeUnifiedADDataList)
                    } else {
                        callback?.onFailed(-2, "")
                    }
                }

                override fun onNoAD(error: AdError?) {
                    // When the SDK passes no error object, the code falls back to -1 and an empty
                    // message.
                    callback?.onFailed(error?.errorCode ?: -1, error?.errorMsg ?: "")
                }
            },
        )
        // Asks the SDK for adCount items; loadNativeAD passes adConfig.adIdCount here.
        unifiedAd.loadData(adCount)
    }

    /**
     * Loads a reward video and shows it as soon as it loads. The caller learns of the outcome
     * through callback.onShow, and of the reward through callback.onReward once the reward report
     * to ADApi succeeds. Every lifecycle step is reported to AdReporter under reqTag and scene.
     */
    fun loadRewardAd(
        context: Context,
        clickTag: String?,
        reqTag: String,
        scene: String,
        userProfile: String?,
        adConfig: AdConfig?,
        callback: RewardCallback,
    ) {
        GameLogger.instance.logMnaad("$TAG_PREFIX 激励视频, scene: $scene")
        // Reported before any check, so rejected calls still count as requests and are then paired
        // with a reportFailure.
        unnamed.AdReporter.reportRequest(reqTag, "ams", scene, userProfile, adConfig)
        // TextUtils.isEmpty is true for null too, so after this check platPositionId is a
        // non-empty string.
        if (adConfig == null || TextUtils.isEmpty(adConfig.platPositionId)) {
            val message = "loadRewardedAd: $scene , adconfig is bad $adConfig"
            GameLogger.instance.logMnaad("$TAG_PREFIX 激励视频: $scene , adconfig is bad $adConfig")
            callback.onShow(false, message)
            unnamed.AdReporter.reportFailure(
                reqTag, "ams", scene, userProfile, adConfig, 0, 2, message,
            )
            return
        }
        // A disabled config fails with reason code 1, while a bad config above uses code 2; the
        // caller gets onShow(false) with the message in both cases.
        if (!adConfig.isAdShowEnabled) {
            val message = "loadRewardedAd: $scene , canShowAD is false: $adConfig"
            GameLogger.instance.logMnaad("$TAG_PREFIX 激励视频: $scene , canShowAD is false")
            callback.onShow(false, message)
            unnamed.AdReporter.reportFailure(
                reqTag, "ams", scene, userProfile, adConfig, 0, 1, message,
            )
            return
        }

        val posId = adConfig.platPositionId

        // A local captured by the listener. It is filled in just before loadAD, so onADLoad always
        // sees the ad built by this call.
        var loadedAd: TangramRewardAD? = null
        val gdtRewardVideoAD = TangramRewardAD(
            context,
            appId,
            posId,
            object : TangramRewardADListener {
                override fun onADCached() {
                }

                // Reports a finished request with status 0 and a count of "1", then tries to show
                // the ad at once.
                override fun onADLoad() {
                    unnamed.AdReporter.reportRequestFinish(
                        reqTag,
                        "ams",
                        scene,
                        userProfile,
                        adConfig,
                        0,
                        0,
                        "",
                        "ams loadAndShowRewardVideoAd onADLoad ",
                        "1",
                        "",
                        "",
                    )
                    // 激励视频广告加载后在合适的时间调用showAD显示激励视频，可以在onADLoad回调中调用showAD
                    val ad = loadedAd
                    if (ad != null && !ad.hasShown() && System.currentTimeMillis() < ad.getExpireTimestamp() - 1000) {
                        // Reached only when this request's ad has not been shown
                        // and at least 1000 ms remain before its expiry timestamp. For example,
                        // with expiry at 10000 a call at 8999 shows the ad, while a call at 9200
                        // leaves it unshown.
                        ad.showAD()
                    }
                }

                // Reports status 3. When error is null, errorCode.toString() on the nullable value
                // gives the text "null" rather than failing.
                override fun onError(error: AdError?) {
                    GameLogger.instance.logMnaad("$TAG_PREFIX onError")
                    unnamed.AdReporter.reportRequestFinish(
                        reqTag,
                        "ams",
                        scene,
                        userProfile,
                        adConfig,
                        0,
                        3,
                        error?.errorCode.toString(),
                        "ams loadAndShowRewardVideoAd onAdError " + unnamed.JsonUtil.toJson(
                            error,
                        ),
                        "1",
                        "",
                        "",
                    )
                    // This is the only path besides the config checks where the caller is told the
                    // show failed.
                    callback.onShow(false, error?.toString() ?: "")
                }

                // The no-argument reward event does nothing; all reward handling lives in the
                // RewardResult overload below.
                override fun onReward() {
                }

                // Uses adIdItem as last set by onADPlay, so the click report carries the id of the
                // ad that most recently started playing.
                override fun onADClick() {
                    GameLogger.instance.logMnaad("$TAG_PREFIX 激励视频 onADClick")
                    unnamed.AdReporter.reportClick(
                        reqTag,
                        adIdItem,
                        "ams",
                        scene,
                        userProfile,
                        adConfig,
                        0,
                        0,
                        "",
                        "",
                        "1",
                        "",
                    )
                }

                // Confirms the reward with the server only when there is an ad id from onADPlay, a
                // non-null result and a non-empty clickTag. If any one of them is missing, a
                // failed reward is reported and callback.onReward is not called.
                override fun onReward(rewardResult: RewardResult?) {
                    GameLogger.instance.logMnaad("$TAG_PREFIX onReward")
                    if (!TextUtils.isEmpty(adIdItem) && rewardResult != null && !TextUtils.isEmpty(clickTag)) {
                        // The elvis fallback never applies here, because the condition above
                        // already needs clickTag to be non-empty.
                        ADApi.reportRewardAdInfo(
                            clickTag ?: "",
                            reqTag,
                            adConfig.platPositionId,
                            adIdItem,
                            0,
                            0,
                            true,
                            "",
                            "",
                            true,
                            object : AsyncCallback<RewardResponse>() {
                                // A server error is only reported as a failed reward; the caller's
                                // callback gets no notice on this path.
                                override fun onError(errCode: Int, errMsg: String) {
                                    unnamed.AdReporter.reportReward(
                                        reqTag,
                                        adIdItem,
                                        "ams",
                                        scene,
                                        userProfile,
                                        adConfig,
                                        0,
                                        false,
                                        errMsg,
                                        "1",
                                        "",
                                    )
                                }

                                // callback.onReward runs on any success response, before
                                // rewardStatus is read. The report carries false when data or its
                                // nested reward is missing.
                                override fun onSuccess(data: RewardResponse?) {
                                    callback.onReward()
                                    val reward = data?.data
                                    val rewardStatus = reward?.rewardStatus ?: false;
                                    unnamed.AdReporter.reportReward(
                                        reqTag,
                                        adIdItem,
                                        "ams",
                                        scene,
                                        userProfile,
                                        adConfig,
                                        0,
                                        rewardStatus,
                                        "",
                                        "1",
                                        "",
                                    )
                                }
                            },
                        )
                    } else {
                        // The message joins adIdItem with no space, so an empty id gives "is
                        // bad,or rewardResult is bad".
                        unnamed.AdReporter.reportReward(
                            reqTag,
                            adIdItem,
                            "ams",
                            scene,
                            userProfile,
                            adConfig,
                            0,
                            false,
                            adIdItem + "is bad,or rewardResult is bad",
                            "1",
                            "",
                        )
                    }
                }

                override fun onADShow() {
                    GameLogger.instance.logMnaad("$TAG_PREFIX 激励视频 onADShow")
                }

                // Exposure, not onADShow, is the point where the caller gets onShow(true) and the
                // show is reported.
                override fun onADExpose() {
                    GameLogger.instance.logMnaad("$TAG_PREFIX 激励视频 onADExpose")
                    callback.onShow(true)
                    unnamed.AdReporter.reportShow(
                        reqTag,
                        "",
                        "ams",
                        scene,
                        userProfile,
                        adConfig,
                        0,
                        0,
                        "",
                        "",
                        "1",
                        "",
                    )
                }

                // Closing the reward video is reported through reportDelete, with the same fixed
                // fields as the show report.
                override fun onADClose() {
                    GameLogger.instance.logMnaad("$TAG_PREFIX 激励视频 onADClose")
                    unnamed.AdReporter.reportDelete(
                        reqTag,
                        "",
                        "ams",
                        scene,
                        userProfile,
                        adConfig,
                        0,
                        0,
                        "",
                        "",
                        "1",
                        "",
                    )
                }

                override fun onADComplete() {
                    GameLogger.instance.logMnaad("$TAG_PREFIX 激励视频 onADComplete")
                }

                // Stores this ad's id in the shared adIdItem field, which the click and reward
                // handlers read later. A null data object gives "".
                override fun onADPlay(data: TangramRewardADData?) {
                    GameLogger.instance.logMnaad("$TAG_PREFIX 激励视频 onADPlay")
                    adIdItem = data?.getAdId() ?: ""
                }
            },
        )
        // Assigned before loadAD so that onADLoad, which reads the captured local, sees this ad
        // even when a later loadRewardAd call replaces the field.
        loadedAd = gdtRewardVideoAD
        // Only the latest reward ad is kept in the field; a later call replaces it.
        rewardAd = gdtRewardVideoAD
        // Sound is switched on before loading, so the auto-shown video plays with volume.
        gdtRewardVideoAD.setVideoVolumeOn(true)
        // Starts the load; onADLoad or onError then drives the rest of the flow.
        rewardAd?.loadAD()
    }

    /**
     * 拉取并展示开屏广告。
     */
    fun loadSplashAd(
        tag: String,
        scene: String,
        userProfile: String?,
        adConfig: AdConfig?,
        spreadViewRe: ViewGroup?,
        splashAdListener: TGSplashAdListenerV2,
    ) {
        // Checks run in this order: request report, special channel, bad config, disabled config.
        // The first one that fails calls onNoAD with an AdError whose code matches the reported
        // failure code.
        GameLogger.instance.logMnaad("$TAG_PREFIX loadSplashAd, scene: $scene, tag: $tag")
        unnamed.AdReporter.reportRequest(tag, "ams", scene, userProfile, adConfig)
        // This channel check comes first, so such builds never inspect the config and always fail
        // with code 1.
        if (MnaContext.isSpecialChannel) { // 华为渠道屏蔽开屏广告
            val message = "loadSplashAd: $scene , huawei canShowAD is false"
            splashAdListener.onNoAD(AdError(1, "loadSplashAd: $scene , huawei canShowAD is false"))
            unnamed.AdReporter.reportFailure(
                tag, "ams", scene, userProfile, adConfig, 0, 1, message,
            )
            return
        }
        if (adConfig == null || TextUtils.isEmpty(adConfig.platPositionId)) {
            val message = "loadSplashAd: $scene , adconfig is bad $adConfig"
            GameLogger.instance.logMnaad("$TAG_PREFIX loadSplashAd: $scene , adconfig is bad $adConfig")
            splashAdListener.onNoAD(AdError(2, "loadSplashAd: $scene , adconfig is bad $adConfig"))
            unnamed.AdReporter.reportFailure(
                tag, "ams", scene, userProfile, adConfig, 0, 2, message,
            )
            return
        }
        if (!adConfig.isAdShowEnabled) {
            val message = "loadSplashAd: $scene , canShowAD is false: $adConfig"
            GameLogger.instance.logMnaad("$TAG_PREFIX loadSplashAd: $scene , canShowAD is false")
            splashAdListener.onNoAD(AdError(1, "loadSplashAd: $scene , canShowAD is false: $adConfig"))
            unnamed.AdReporter.reportFailure(
                tag, "ams", scene, userProfile, adConfig, 0, 1, message,
            )
            return
        }
        // Safe to pass as-is because the isEmpty check above ruled out null and "".
        val finalPosId = adConfig.platPositionId
        GameLogger.instance.logMnaad("$TAG_PREFIX loadSplashAd: posId $finalPosId ,finalNum ${adConfig.adIdCount}")
        // Built on the application context, not on the container's context. The timeout comes from
        // KeyValueStore under "splashTimeout", with 5000 used when the key is absent.
        val splashAd = TGSplashAD(
            MnaContext.appContext,
            appId,
            finalPosId,
            object : TGSplashAdListenerV2 {
                // Each forwarding handler calls the caller's listener first and reports
                // afterwards, so the caller sees the event even if reporting throws.
                override fun onADClicked() {
                    GameLogger.instance.logMnaad("showGdtSplashAd onADClicked")
                    splashAdListener.onADClicked()
                    unnamed.AdReporter.reportClick(
                        tag,
                        "",
                        "ams",
                        scene,
                        userProfile,
                        adConfig,
                        0,
                        0,
                        "",
                        "",
                        "1",
                        "",
                    )
                }

                // A normal dismiss is reported with reportClose, while a skip below uses
                // reportDelete, so the two ways of ending stay apart in the reports.
                override fun onADDismissed() {
                    GameLogger.instance.logMnaad("showGdtSplashAd onADDismissed")
                    splashAdListener.onADDismissed()
                    unnamed.AdReporter.reportClose(
                        tag,
                        "",
                        "ams",
                        scene,
                        userProfile,
                        adConfig,
                        0,
                        0,
                        "",
                        "",
                        "1",
                        "",
                    )
                }

                override fun onADExposure() {
                    GameLogger.instance.logMnaad("showGdtSplashAd onADExposure")
                    splashAdListener.onADExposure()
                    unnamed.AdReporter.reportShow(
                        tag,
                        "",
                        "ams",
                        scene,
                        userProfile,
                        adConfig,
                        0,
                        0,
                        "",
                        "",
                        "1",
                        "",
                    )
                }

                override fun onADFetch() {
                    GameLogger.instance.logMnaad("showGdtSplashAd onADFetch")
                    splashAdListener.onADFetch()
                }

                // Only the result-carrying fetch event reports request completion, with status 0
                // and the order serialised by JsonUtil.
                override fun onADFetchWithResult(splashOrder: SplashOrder?) {
                    GameLogger.instance.logMnaad("showGdtSplashAd onADFetchWithResult")
                    splashAdListener.onADFetchWithResult(splashOrder)

                    unnamed.AdReporter.reportRequestFinish(
                        tag,
                        "ams",
                        scene,
                        userProfile,
                        adConfig,
                        0,
                        0,
                        "",
                        "ams loadAndShowRewardVideoAd onADFetchWithResult" + unnamed.JsonUtil.toJson(
                            splashOrder,
                        ),
                        "1",
                        "",
                        "",
                    )
                }

                // Once a splash is on screen, a preload for the same position is started so that a
                // later splash can be ready. preloadSplashAd lets this happen only once per
                // process.
                override fun onADPresent() {
                    GameLogger.instance.logMnaad("showGdtSplashAd onADPresent")
                    splashAdListener.onADPresent()
                    preloadSplashAd(MnaContext.appContext, adConfig.platPositionId)
                }

                override fun onADSkip() {
                    GameLogger.instance.logMnaad("showGdtSplashAd onADSkip")
                    splashAdListener.onADSkip()
                    unnamed.AdReporter.reportDelete(
                        tag,
                        "",
                        "ams",
                        scene,
                        userProfile,
                        adConfig,
                        0,
                        0,
                        "",
                        "",
                        "1",
                        "",
                    )
                }

                // Forwarded without reporting; the caller decides what to do with each tick.
                override fun onADTick(time: Long) {
                    // 展示剩余时间
                    splashAdListener.onADTick(time)
                }

                // Logs errorCode, subErrorCode and errorMsg, forwards the error, and reports
                // status 3 in the same way as the reward onError.
                override fun onNoAD(error: AdError?) {
                    GameLogger.instance.logMnaad(
                        "showGdtSplashAd onNoAD errorCode:" + error?.errorCode + ",subErrorCode:" + error?.subErrorCode + ",errorMsg:" + error?.errorMsg,
                    )
                    splashAdListener.onNoAD(error)
                    unnamed.AdReporter.reportRequestFinish(
                        tag,
                        "ams",
                        scene,
                        userProfile,
                        adConfig,
                        0,
                        3,
                        error?.errorCode.toString(),
                        "ams loadAndShowRewardVideoAd onAdError " + unnamed.JsonUtil.toJson(
                            error,
                        ),
                        "1",
                        "",
                        "",
                    )
                }
            },
            KeyValueStore.getInt("splashTimeout", 5000),
        )
        // Login and media-source params must be attached before fetchAndShowIn, which starts the
        // request and shows the splash inside the given container.
        splashAd.setLoadAdParams(buildLoadAdParams())
        splashAd.fetchAndShowIn(spreadViewRe)
    }

    /**
     * Suspends until the callback version below answers and resumes with the list. A null result
     * from any failure path becomes an empty list, so callers see failure and "no ads" the same
     * way.
     */
    suspend fun loadNativeAD(
        tag: String,
        adScene: String,
        userProfile: String?,
        adconfig: AdConfig?,
        pageIndex: Int,
    ): Result2<List<NativeUnifiedADData>> {
        // Each path of the callback version invokes the callback once, which is what
        // suspendCoroutine needs to resume exactly once.
        return suspendCoroutine { continuation ->
            loadNativeAD(
                tag,
                adScene,
                userProfile,
                adconfig,
                pageIndex,
            ) { dataList ->
                continuation.resume(Result2(dataList ?: emptyList()))
            }
        }
    }

    /**
     * Validates the config like the other flows, then loads adconfig.adIdCount native ads from the
     * application context. The callback gets the list on success and null on every failure. On
     * success each item gets a listener that reports exposure and click with its own aid and ECPM.
     */
    fun loadNativeAD(
        tag: String,
        scene: String,
        userProfile: String?,
        adconfig: AdConfig?,
        num: Int,
        callback: (List<NativeUnifiedADData>?) -> Unit,
    ) {
        GameLogger.instance.logMnaad("$TAG_PREFIX 拉取自渲染广告 adScene:$scene")
        unnamed.AdReporter.reportRequest(tag, "ams", scene, userProfile, adconfig)
        // Bad config fails with code 2 and disabled config with code 1, matching the reward and
        // splash flows. The message text here reads "loadSplashAd".
        if (adconfig == null || TextUtils.isEmpty(adconfig.platPositionId)) {
            val message = "loadSplashAd: $scene , adconfig is bad $adconfig"
            GameLogger.instance.logMnaad("$TAG_PREFIX 拉取自渲染广告: $scene , config is bad $adconfig")
            unnamed.AdReporter.reportFailure(
                tag, "ams", scene, userProfile, adconfig, 0, 2, message,
            )
            callback.invoke(null)
            return
        }
        if (!adconfig.isAdShowEnabled) {
            val message = "loadSplashAd: $scene , canShowAD is false: $adconfig"
            GameLogger.instance.logMnaad("$TAG_PREFIX 拉取自渲染广告: $scene , canShowAD is false")
            unnamed.AdReporter.reportFailure(
                tag, "ams", scene, userProfile, adconfig, 0, 1, message,
            )
            callback.invoke(null)
            return
        }
        loadNativeAd(
            MnaContext.appContext,
            adconfig.platPositionId!!,
            adconfig.adIdCount,
            object : NativeLoadCallback {

                // The caller gets the list before the report is sent. The report includes the item
                // count and the first item's aid and ECPM, or "" when they are absent.
                override fun onSuccess(nativeUnifiedADDataList: List<NativeUnifiedADData>) {
                    LogHelper.logWarning("$TAG_PREFIX 拉取自渲染广告 result adScene:$scene,nativeUnifiedADDataList:" + nativeUnifiedADDataList.size);
                    callback.invoke(nativeUnifiedADDataList)
                    unnamed.AdReporter.reportRequestFinish(
                        tag,
                        "ams",
                        scene,
                        userProfile,
                        adconfig,
                        0,
                        0,
                        "",
                        "",
                        nativeUnifiedADDataList.size.toString(),
                        nativeUnifiedADDataList.firstOrNull()?.getAid() ?: "",
                        nativeUnifiedADDataList.firstOrNull()?.getECPM()?.toString() ?: "",
                    )
                    // The listeners are attached after the callback has received the list. An item
                    // exposed right after the callback returns is still reported only through a
                    // listener set by this loop.
                    for (data in nativeUnifiedADDataList) {
                        data.setNativeAdEventListener(object : NativeADEventListener {
                            // SDK errors and status changes on a native item are ignored; only
                            // exposure and click are reported.
                            override fun onADError(error: AdError?) {
                            }

                            override fun onADExposed() {
                                unnamed.AdReporter.reportShow(
                                    tag,
                                    data.getAid() ?: "",
                                    "ams",
                                    scene,
                                    userProfile,
                                    adconfig,
                                    0,
                                    0,
                                    "",
                                    "",
                                    "1",
                                    data.getECPM().toString(),
                                )
                            }

                            override fun onADStatusChanged() {
                            }

                            override fun onADClicked() {
                                unnamed.AdReporter.reportClick(
                                    tag,
                                    data.getAid() ?: "",
                                    "ams",
                                    scene,
                                    userProfile,
                                    adconfig,
                                    0,
                                    0,
                                    "",
                                    "",
                                    "1",
                                    data.getECPM().toString(),
                                )
                            }
                        })
                    }
                }

                // Every failure, including the special-channel block (-3) and an empty result
                // (-2), reaches the caller as null. The report keeps the error code and message.
                override fun onFailed(errCode: Int, errMsg: String) {
                    LogHelper.logWarning("$TAG_PREFIX 拉取自渲染广告 result adScene:$scene,errCode:$errCode,errMsg:$errMsg");
                    callback.invoke(null)
                    unnamed.AdReporter.reportRequestFinish(
                        tag,
                        "ams",
                        scene,
                        userProfile,
                        adconfig,
                        0,
                        3,
                        errCode.toString(),
                        "拉取自渲染广告异常 onError: $errCode , msg:$errMsg",
                        "1",
                        "",
                        "",
                    )
                }
            },
        )
    }

    /**
     * Bridges the SDK listener in loadNativeAd to loadNativeAD. onSuccess always gets a non-empty
     * list and onFailed gets a code with a possibly empty message.
     */
    interface NativeLoadCallback {
        fun onSuccess(nativeUnifiedADDataList: List<NativeUnifiedADData>)
        fun onFailed(errCode: Int, errMsg: String)
    }

    /**
     * Starts a background splash preload for a position at most once per process. An empty id is
     * rejected before the flag is touched, so it does not use up the single run.
     */
    fun preloadSplashAd(context: Context, platPositionId: String) {
        if (TextUtils.isEmpty(platPositionId)) {
            GameLogger.instance.logMnaad("$TAG_PREFIX preload skip due to null platPositionId")
            return
        }
        // 预加载，保证只执行一次
        if (preloadRunning.compareAndSet(false, true)) {
            // Uses the appId and login params as they are at the time of the first successful
            // call; later changes to mode or login do not start another preload.
            val preloader = TGSplashPreloader(context, this.appId, platPositionId, buildLoadAdParams())
            preloader.execute(
                object : SplashADPreloadListener {
                    override fun onLoadSuccess() {
                        GameLogger.instance.logMnaad("$TAG_PREFIX preload success")
                    }

                    // A failed preload is only logged, and because the flag stays set it is not
                    // retried.
                    override fun onError(error: AdError) {
                        GameLogger.instance.logMnaad("$TAG_PREFIX preload error:${error.getErrorCode()} ${error.getErrorMsg()}")
                    }
                },
            )
        } else {
            // Reached by every call after the first non-empty one, since the flag is never cleared
            // anywhere in this object.
            GameLogger.instance.logMnaad("$TAG_PREFIX preload skip")
        }
    }

    /**
     * Holds only the most recent reward ad. It is written by loadRewardAd.
     */
    private var rewardAd: TangramRewardAD? = null
    /**
     * Shared by all reward loads. It is written in onADPlay and read by onADClick and onReward,
     * and starts as "" until some reward ad plays.
     */
    private var adIdItem = ""
    /**
     * Rebuilt on each read from NetworkHost's current base URL with the "#/member-ad" fragment
     * appended.
     */
    val member_ad_url: String
        get() = NetworkHost.getVipBaseUrl() + "#/member-ad"
    /**
     * Set by the first compareAndSet in preloadSplashAd and never reset, so only one splash
     * preload ever starts.
     */
    private val preloadRunning = AtomicBoolean(false)
}
