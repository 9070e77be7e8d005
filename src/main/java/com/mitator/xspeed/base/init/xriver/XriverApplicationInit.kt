/*
 * Starts the app's services once per process: the shared base init, crash reporting, OAID and ad
 * start-up, Qimei and Beacon reporting, the QQ and WeChat login providers, the ad modules and the
 * review prompt. Most of the SDK init calls get a debug flag equal to the inverse of
 * MnaContext.isRelease(). OAID and Qimei values arrive later through callbacks that pass them to
 * ReportHelper and ADManager. Each login notification goes to onLoginReady, which dispatches the
 * user and, when an activity is in front, starts Midas payment with the logged-in account.
 */
package com.mitator.xspeed.base.init.xriver

import android.app.Activity
import android.app.Application
import android.content.Context
import com.mitator.xspeed.R
import com.mitator.xspeed.base.init.MnaApplicationInit
import com.mitator.xspeed.common.bugly.CrashReport
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.login.MnaLogin
import com.mitator.xspeed.lib.login.user.ret.UserLoginRet
import com.mitator.xspeed.lib.login.user.ret.ePlatform
import com.mitator.xspeed.review.MnaAppReviewManager
import com.tencent.midas.api.APMidasPayAPI
import com.tencent.midas.api.request.APMidasGameRequest
import com.tencent.mocmna.base.ad.ams.AMSADModule
import com.tencent.mocmna.base.ad.core.ADManager
import com.tencent.mocmna.base.ad.mna.MnaADModule
import kotlin.random.Random
import unnamed.AsyncCallback
import unnamed.AnalyticsHelper
import unnamed.BeaconReporter
import unnamed.LogHelper
import unnamed.LoginDispatcher
import unnamed.OaidHelper
import unnamed.QimeiHelper
import unnamed.QqLoginModule
import unnamed.QqLoginStorage
import unnamed.ReportHelper
import unnamed.ReportSender
import unnamed.WXLoginModule
import unnamed.WxLoginCache
import unnamed.WxLoginManager

object XriverApplicationInit {

    /**
     * 初始化应用
     */
    fun init(application: android.app.Application) {
        // Makes repeated calls a no-op. Everything below runs only on the pass where the base init
        // has not yet happened.
        if (MnaApplicationInit.isInitialized()) {
            return
        }
        MnaApplicationInit.init(application)
        
        // 初始化崩溃报告
        CrashReport.init(application)
        // The OAID lookup is asynchronous. ADManager.initWithOAID runs later from OaidCallback,
        // apart from the ADManager.init call in initAd.
        initOaid(application)
        // 初始化 Qimei 和分析模块
        val beaconAppId = application.getString(R.string.appid_beacon)
        initQimei(application, beaconAppId)
        initAnalytics(application, beaconAppId)
        // 初始化登录模块
        initLogin(application)
        // 初始化广告
        initAd(application)
        // 初始化评论系统
        MnaAppReviewManager.init {
            // Each time the review manager calls this block, the review is shown with a chance of
            // about one in two.
            if (Random.nextBoolean()) {
                MnaAppReviewManager.showMnaReview(it)
            }
        }
    }

    private fun initOaid(application: android.app.Application) {
        // The debug flag is true in every non-release build.
        OaidHelper.init(application, !MnaContext.isRelease(), OaidCallback(application))
    }

    /**
     * OAID 回调
     */
    private class OaidCallback(
        private val application: android.app.Application
    ) : AsyncCallback<String>() {
        override fun onSuccess(oaid: String?) {
            LogHelper.logDebug("initOAID onSuccess: $oaid")
            // A null oaid becomes an empty string, so both the report layer and the ad layer
            // always get a non-null value.
            ReportHelper.setOaid(oaid ?: "")

            ADManager.initWithOAID(
                application,
                !MnaContext.isRelease(),
                oaid ?: ""
            )
        }

        override fun onError(code: Int, message: String) {
            // The base class handling runs first. The ad system is then still started with an
            // empty OAID, so ads do not depend on the lookup succeeding.
            super.onError(code, message)
            LogHelper.logInfo("initOAID onError: $code, $message")
            // 初始化广告系统，即使OAID获取失败
            ADManager.initWithOAID(
                application,
                !MnaContext.isRelease(),
                ""
            )
        }
    }

    /**
     * 初始化 Qimei
     */
    private fun initQimei(application: android.app.Application, beaconAppId: String) {
        QimeiHelper.init(application, !MnaContext.isRelease(), beaconAppId) { qimei ->
            onQimeiReady(qimei)
        }
    }

    /**
     * 处理 Qimei 准备完成
     */
    private fun onQimeiReady(qimei: com.tencent.qimei.sdk.Qimei?) {
        // When Qimei is null, or it has no qimei36, an empty string is reported instead.
        ReportHelper.setQimei36(qimei?.qimei36 ?: "")
    }

    /**
     * 初始化分析模块
     */
    private fun initAnalytics(context: Context, beaconAppId: String) {
        // 设置 Beacon 上报
        ReportHelper.setReportSender(BeaconReporter)

        // 初始化上报系统
        ReportHelper.init(
            context,
            !MnaContext.isRelease(),
            beaconAppId
        )

        // Runs after ReportHelper has its sender and Beacon app id. Because of the guard in init,
        // it is sent at most once per process.
        ReportSender.reportAppStart("0")
        
        // 初始化分析模块
        AnalyticsHelper.init(context)
    }

    /**
     * 初始化登录模块
     */
    private fun initLogin(application: android.app.Application) {
        // 添加 QQ 登录接口
        MnaLogin.addUserInnerInterface(
            ePlatform.QQ,
            QqLoginModule(
                MnaContext.applicationContext,
                MnaContext.qqAppId,
                QqLoginStorage
            )
        )

        // 添加微信登录接口
        MnaLogin.addUserInnerInterface(
            ePlatform.WX,
            WXLoginModule(
                MnaContext.applicationContext,
                MnaContext.wxAppId,
                WxLoginManager,
                WxLoginCache
            )
        )

        // 添加登录状态监听
        MnaLogin.addNotifyAlwaysLoginListener(LoginNotifyListener())
    }

    /**
     * 登录状态监听器
     */
    private class LoginNotifyListener : MnaLogin.LoginListener {
        /**
         * Registered through addNotifyAlwaysLoginListener, so every login notification reaches
         * here. It forwards the platform and userId to onLoginReady.
         */
        override fun OnLoginNotify(ret: UserLoginRet) {
            val platform = ret.platform
            val openid = ret.userId

            // 调用登录准备完成方法
            onLoginReady(platform, openid)
        }
    }

    /**
     * 初始化广告模块
     */
    private fun initAd(application: android.app.Application) {
        // Both modules are registered under the keys "mna" and "ams" before ADManager.init is
        // called.
        ADManager.addADModuleInterface("mna", MnaADModule)
        ADManager.addADModuleInterface("ams", AMSADModule)
        ADManager.init(application, !MnaContext.isRelease())
    }

    /**
     * 登录准备完成后的处理
     */
    fun onLoginReady(platform: Int, openid: String) {
        // 其他登录相关初始化
        LogHelper.logDebug("initUserLoginRetBeforeGetUser in JYGame:$openid")
        // The user is dispatched before payment setup. Payment setup only reads MnaLogin, not the
        // values passed in here.
        LoginDispatcher.dispatch(platform, openid)
        // With no current activity, payment is not set up at this point. initPayment is public and
        // can be called later with an activity.
        MnaContext.currentActivity?.let {
            initPayment(it)
        }
    }

    /**
     * 初始化支付功能
     */
    fun initPayment(activity: Activity) {
        val openId = MnaLogin.getLoginRet().userId
        // A blank userId returns before any Midas call, so neither the environment nor logging is
        // changed.
        if (openId.isBlank()) {
            return
        }

        val request = APMidasGameRequest()
        request.offerId = "YOUR_MIDAS_OFFER_ID"
        request.openId = MnaLogin.getLoginRet().userId
        request.openKey = MnaLogin.getLoginRet().secret
        request.sessionId = "openid"
        request.sessionType = "kp_actoken"
        // Appends the channel to a fixed prefix. For example, channel "abc" gives
        // "qq_m_qq-2001-android-abc".
        request.pf = "qq_m_qq-2001-android-" + MnaContext.channel
        request.pfKey = "pfKey"

        // Non-release builds use the test environment with logging on, and release builds use
        // release with logging off. Both settings are applied before APMidasPayAPI.init.
        if (!MnaContext.isRelease()) {
            APMidasPayAPI.setEnv("test")
            APMidasPayAPI.setLogEnable(true)
        } else {
            APMidasPayAPI.setEnv("release")
            APMidasPayAPI.setLogEnable(false)
        }
        APMidasPayAPI.init(activity, request)
    }
}
