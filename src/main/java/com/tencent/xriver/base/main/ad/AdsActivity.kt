/*
 * Runs the splash ad screen. showSplashAd reads the splash config, picks the mna path or the
 * default AMS path, and posts that choice to BackgroundExecutor. The AMS path loads an ad into
 * gdtViewGroup; if no ad comes back, it falls to the mna path when the config enables ads, or else
 * leaves after 500 ms. The mna path fetches delivery info, shows the image with a countdown and
 * skip and go buttons, and reports show, click, skip and close through AdReporter under one flow
 * id. Most exits go through enterNextActivity, which cancels the timer and then either opens
 * nextRouter or falls back to the base class back handling.
 */
package com.tencent.xriver.base.main.ad

import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zallalia.android.lib.router.annotation.Module
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.dialog.MnaCommonDialog
import com.mitator.xspeed.router.RouterHelper
import com.qq.e.comm.util.AdError
import com.qq.e.tg.splash.SplashOrder
import com.qq.e.tg.splash.TGSplashAdListenerV2
import com.tencent.mocmna.base.ad.ams.AMSADModule
import com.tencent.mocmna.base.ad.core.ADManager
import com.tencent.mocmna.base.ad.core.ui.BaseAdsActivity
import com.tencent.mocmna.base.ad.mna.MnaADModule
import com.tencent.mocmna.base.ad.mna.database.ADInfoDBManager

import unnamed.AsyncCallback
import unnamed.AdConfig
import unnamed.AdReporter
import unnamed.BackgroundExecutor
import unnamed.GameLogger
import unnamed.ImageLoader
import unnamed.MnaAdInfo
import unnamed.R
import unnamed.SplashAdConfig
import unnamed.SplashConfigLoader
import unnamed.UrlUtils

@Module("ads_activity")
class AdsActivity : BaseAdsActivity() {
    /**
     * Starts as an empty string, and TextUtils.isEmpty treats null and empty alike, so with no
     * "url" extra enterNextActivity takes the back-press branch.
     */
    private var nextRouter: String? = ""

    /**
     * AMS 广告容器
     */
    private var gdtViewGroup: FrameLayout? = null
    /**
     * Set by an AMS click so that the dismissal caused by the click does not also navigate away.
     */
    private var mAMSAdClicked = false

    /**
     * Set once an mna image ad is taken for display or an AMS ad is presented.
     */
    private var mHasShowAD = false

    /**
     * 闪屏倒计时
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * 谋定广告
     */
    private var mnaAdLayout: ConstraintLayout? = null


    /**
     * 执行显示谋定广告的后一次跳转
     */
    private fun doShowMnaAdAction(
        report_flow_id: String,
        report_place_id: String?,
        adInfo: MnaAdInfo?,
    ) {
        // Only an ad whose picture is an http URL is shown; a null ad or any other picture goes
        // straight to enterNextActivity.
        if (adInfo != null && UrlUtils.isHttpUrl(adInfo.adContent.pic)) {
            mHasShowAD = true

            // The starting label matches the 3-second timer until the first onTick rewrites it.
            findViewById<TextView>(R.id.skip_btn).apply {
                        text = "3s 跳过"
                        visibility = View.VISIBLE
            }.setBackgroundResource(R.drawable.start_page_countdown_shape)

            // Skip leaves first and then reports a delete; leaving cancels the timer, so no close
            // report follows.
            findViewById<TextView>(R.id.skip_btn).setOnClickListener {
                enterNextActivity()
                AdReporter.reportDelete(
                    report_flow_id,
                    adInfo.adContent.flowid,
                    "mna",
                    "splash",
                    report_place_id,
                    null,
                    0,
                    0,
                    "",
                    "",
                    "1",
                    ""
                )
            }

            // The show report is sent when the ad is set up, without waiting for the image to
            // load.
            AdReporter.reportShow(
                report_flow_id,
                adInfo.adContent.flowid,
                "mna",
                "splash",
                report_place_id,
                null,
                0,
                0,
                "",
                "",
                "1",
                ""
            )

            /**
             * 谋定广告
             * */
            findViewById<View>(R.id.go_btn).setOnClickListener {
                AdReporter.reportClick(
                    report_flow_id,
                    adInfo.adContent.flowid,
                    "mna",
                    "splash",
                    report_place_id,
                    null,
                    0,
                    0,
                    "",
                    "",
                    "1",
                    ""
                )
                // Stops the countdown so it cannot navigate away while the dialog or the opened
                // page is in use.
                countDownTimer?.cancel()
                // jumpType 0 with an action asks for confirmation before downloading, and jumpType
                // 1 with an action opens it directly; any other case, including an empty action,
                // simply leaves.
                if (adInfo.adContent.jumpType == 0 && !TextUtils.isEmpty(adInfo.adContent.action)) {
                    val dialog = MnaCommonDialog(this@AdsActivity)
                    dialog.setTitle("下载提醒")
                    // A blank game name drops the coloured name from the HTML sentence and leaves
                    // the rest of the text unchanged.
                    val title: String = if (TextUtils.isEmpty(adInfo.adContent.gameName)) "" else {
                        "<font color='#38ADFF'>「${adInfo.adContent.gameName}」</font>"
                    }
                    dialog.setHtmlContent("本次下载从闪屏触发，请确认<b>是否继续下载游戏$title</b>")
                    dialog.setPositive("继续下载")
                    dialog.setNegative("取消下载")
                    dialog.setOnClickBottomListener(
                        DownloadConfirmListener(
                            dialog,
                            adInfo,
                            this@AdsActivity
                        )
                    )
                    dialog.show()
                } else if (adInfo.adContent.jumpType == 1 && !TextUtils.isEmpty(adInfo.adContent.action)) {
                    // This branch does not call enterNextActivity, and the timer is already
                    // cancelled, so the splash screen stays behind the opened page.
                    RouterHelper.openPageBothRouterAndHttpUrl(adInfo.adContent.action)
                } else {
                    enterNextActivity()
                }
            }
            val imageView = findViewById<View>(R.id.ads_img) as ImageView
            ImageLoader.loadImage(
                imageView,
                adInfo.adContent.pic,
                R.color.transparent,
                R.color.transparent,
                0,
                0,
                false,
                DiskCacheStrategy.ALL,
                listener = null
            )

            // 3100 ms with a 1000 ms step gives ticks at about 3100, 2100 and 1100 ms, labelled
            // 3s, 2s and 1s; the extra 100 ms keeps the first label at 3 rather than 2.
            countDownTimer = object : CountDownTimer(3100, 1000) {
                override fun onFinish() {
                    // The natural end leaves the screen and then reports a close rather than a
                    // delete.
                    enterNextActivity()
                    AdReporter.reportClose(
                        report_flow_id,
                        adInfo.adContent.flowid,
                        "mna",
                        "splash",
                        report_place_id,
                        null,
                        0,
                        0,
                        "",
                        "",
                        "1",
                        ""
                    )
                }

                override fun onTick(l: Long) {
                    val textTimeView = findViewById<TextView>(R.id.skip_btn)
                    // Integer division floors the remaining time, so 2099 ms shows "2s 跳过".
                    textTimeView.text = "${(l / 1000)}s 跳过"
                }
            }.apply {
                start()
            }

            ADInfoDBManager.containsADInfo(adInfo.adContent.item.itemid)
        } else {
            enterNextActivity()
        }
    }

    /**
     * 启动页结束后进入主页面
     */
    fun enterNextActivity() {
        GameLogger.logMnaad(
            "AdsActivity enterMainActivity"
        )
        // Cancelling here stops a running countdown from calling this method again from onFinish
        // after another path has already left.
        countDownTimer?.cancel()
         // With a route, the route is opened and this activity finishes; without one, the base
         // class back handling decides where to go.
         if (!TextUtils.isEmpty(nextRouter)) {
                     GameLogger.logMnaad("AdsActivity enterMainActivity:$nextRouter")
                     RouterHelper.openPageBothRouterAndHttpUrl(nextRouter!!)
                    finish();
                } else {
                super.onBackPressedSupport()
        }
    }

    private fun getAMSAdConfig(userProfile: SplashAdConfig?): AdConfig? {
        // Asks ADManager for the "ams" config of the "splash" slot built from the loaded profile;
        // the result may be null.
        return ADManager.getADConfig(userProfile,  "splash", "ams")
    }

    // 展示AMS开屏广告
    private fun showAMSSplashWithConfig(
        reportFlowId: String,
        reportPlaceId: String?,
        adConfig: AdConfig?,
    ) {
        // The AMS container and the mna layout are shown one at a time; showMnaSplashAd swaps them
        // back.
        mnaAdLayout?.visibility = View.GONE
        gdtViewGroup?.visibility = View.VISIBLE
        AMSADModule.loadSplashAd(
            reportFlowId,
            "splash",
            reportPlaceId,
            adConfig,
            gdtViewGroup,
            object : TGSplashAdListenerV2 {
                override fun onADExposure() {}
                override fun onADClicked() {
                    mAMSAdClicked = true
                }

                // Only a dismissal that did not come from a click leads to the next page.
                override fun onADDismissed() {
                    if (!mAMSAdClicked) {
                        enterNextActivity()
                    }
                }

                override fun onADFetch() {}
                override fun onADFetchWithResult(splashOrder: SplashOrder?) {}
                override fun onADPresent() {
                    mHasShowAD = true
                }

                override fun onADTick(l: Long) {}
                override fun onADSkip() {
                    enterNextActivity()
                }

                // A null config counts as disabled, so it also takes the delayed exit.
                override fun onNoAD(adError: AdError?) {
                    //没有AMS广告时，按配置改走谋定分发
                    if (adConfig != null && adConfig.isAdShowEnabled())  {
                        BackgroundExecutor.getInstance().post {
                            showMnaSplashAd(reportFlowId, reportPlaceId)
                        }
                    } else {
                        BackgroundExecutor.getInstance().postDelayed({
                            enterNextActivity()
                        }, 500)
                    }
                }
            }
        )
    }

    // 展示谋定开屏广告
    private fun showMnaSplashAd(
        reportFlowId: String,
        reportPlaceId: String?,
    ) {
        // Hides the AMS container so that a fallback from the AMS path does not leave both
        // visible.
        gdtViewGroup?.visibility = View.GONE
        mnaAdLayout?.visibility = View.VISIBLE
        MnaADModule.getDeliveryInfo(object : AsyncCallback<MnaAdInfo>() {
            override fun onSuccess(adInfo: MnaAdInfo?) {
                // A successful request with a null ad still leaves the screen, as does an error.
                if (adInfo != null) {
                    BackgroundExecutor.getInstance().post {
                        doShowMnaAdAction(reportFlowId, reportPlaceId, adInfo)
                    }
                } else {
                    // 当接口请求成功, 但是广告数据为空的时候, 也需要进入主页
                    enterNextActivity()
                }
            }

            override fun onError(code: Int, msg: String) {
                // 当接口请求失败的时候，也需要进入主页
                enterNextActivity()
            }
        })
    }

    /**
     * Inflates the layout, caches both ad containers and stores the target route; a missing or
     * null "url" extra keeps nextRouter empty.
     */
    override fun intView() {
        setContentView(R.layout.activity_ads)
        gdtViewGroup  =findViewById(R.id.gdt_view_group)
        mnaAdLayout = findViewById(R.id.intel_delivery_layout)

        findViewById<View>(R.id.reward_text).setOnClickListener {
            MnaContext.showTestWarning()
        }
        // 广告结束后要打开的路由
        if (intent.hasExtra("url")) intent.getStringExtra("url")?.let {
            nextRouter= it
        }
    }

    /**
     * 按配置的广告类型展示谋定广告或AMS广告，未配置时默认AMS
     */
    override fun showSplashAd() {
        // The current time in milliseconds becomes the flow id that ties together every report of
        // this one showing.
        val reportFlowId = System.currentTimeMillis().toString()
        AdReporter.reportConfig(reportFlowId, "splash")
        val userProfile = SplashConfigLoader.loadSplashConfig()
        // A missing or empty adType defaults to "ams"; the check below ignores case, so "MNA" also
        // picks the mna path, and any other value falls to AMS.
        val adType = if (TextUtils.isEmpty(userProfile?.adType)) "ams" else userProfile?.adType
        BackgroundExecutor.getInstance().post {
            if ("mna".equals(adType, true)) {
                // The mna path passes "" for a missing placeId, while the AMS path passes null.
                showMnaSplashAd(reportFlowId, userProfile?.placeId ?: "")
            } else {
                showAMSSplashWithConfig(reportFlowId, userProfile?.placeId, getAMSAdConfig(userProfile))
            }
        }
    }

    companion object {
        private const val TAG = "AdsActivity"
    }
}
