/*
 * Runs a router diagnosis screen: it shows the connected router's details, pings the gateway while
 * drawing each delay in a bar chart, then shows conclusion labels and a coloured summary line.
 * initView binds the views and then observes three streams from the activity-scoped
 * RouterViewModel, and those observers drive all later UI changes. A click must pass a wifi check,
 * a login action, a privilege check and a non-null gateway IP before the view model starts
 * pinging. The showConclusion flag links the click path to the router-info path, so conclusion
 * text appears only after a run has been started. When AP count or channel is missing, a
 * location-permission check swaps those values for tips that reopen the permission dialog.
 */
package com.mitator.xspeed.base.speed.test.router

import android.Manifest
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.zallalia.android.framework.ui.BaseFragment
import com.zallalia.android.lib.text.TextFactoryUtils
import com.mitator.xspeed.base.ext.view.RoundRectOutlineProvider
import com.mitator.xspeed.base.ext.view.chart.ResultBarChart
import com.mitator.xspeed.base.speed.test.R
import com.mitator.xspeed.base.vip.PrivilegeManager
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.login.MnaLogin
import com.mitator.xspeed.review.MnaAppReviewManager
import java.util.Locale
import unnamed.PermissionCallbackBase
import unnamed.DensityUtil
import unnamed.LocationPermissionHelper
import unnamed.PingGatewayConclusion
import unnamed.PingInfo
import unnamed.PingResult
import unnamed.ReportSender
import unnamed.RouterInfo
import unnamed.RouterInfoConclusion
import unnamed.emptyConclusion

class RouterDiagnoseFragment : BaseFragment(), View.OnClickListener {

    /**
     * Scoped to the activity, so every fragment of that activity gets the same instance and it
     * outlives this fragment's view; first access must come after attachment, because
     * requireActivity throws before then.
     */
    private val routerViewModel: RouterViewModel by lazy {
        ViewModelProvider(requireActivity()).get(RouterViewModel::class.java)
    }

    // 路由器诊断页面的 label（底下proxy那个）
    private var delayAverageTitle: TextView? = null
    private var highDelayPercentTitle: TextView? = null
    private var losePercentTitle: TextView? = null

    // 路由器诊断页面的 label
    private var routerIpAddressTitle: TextView? = null
    private var signalTitle: TextView? = null
    private var gatewayPublicIpTitle: TextView? = null
    private var gatewayIntranetIpTitle: TextView? = null
    private var apCurrentTitle: TextView? = null
    private var apUseTitle: TextView? = null
    private var resultTipsTitle: TextView? = null

    /**
     * Captured from apCount in bindViews before any colour change, and used in showRouterInfo to
     * restore AP text colours; being lateinit, reading it before bindViews throws.
     */
    private lateinit var origTextColor: ColorStateList
    /**
     * Starts false and is set true only after a run starts; nothing shown resets it, so once set,
     * every later non-null router info also refreshes the conclusion text.
     */
    private var showConclusion: Boolean = false

    // 界面控件结构
    // | startButton 启动路由器测试按钮                                |
    // | networkTypeImage 网络类型图标 networkTypeAndTipsText 网络类型文字 |
    // | barChart 柱状图                                             |
    // | layout_router_diagnose_detail 路由器的详细信息                |
    private var startButton: TextView? = null
    private var networkTypeImage: ImageView? = null
    private var barChart: ResultBarChart? = null

    private var resultLayout: ConstraintLayout? = null
    private var networkTypeAndTipsText: TextView? = null
    private var routerIpText: TextView? = null
    private var signalLevelText: TextView? = null
    private var publicIpText: TextView? = null
    private var intranetIpText: TextView? = null
    private var apUseText: TextView? = null

    private var apCount: TextView? = null
    private var apCountPermissionTipsText: TextView? = null
    private var apUsePermissionTipsText: TextView? = null
    private var detailLayout: View? = null

    private var gatewayIpText:String = ""

    private var delayHighResult: TextView? = null
    private var delayAverageResult: TextView? = null
    private var packetDropResult: TextView? = null

    private var resultTipsLayout: View? = null
    private var resultTipsContentText: TextView? = null

    override fun getLayoutID(): Int = R.layout.fragment_router

    /**
     * Views are bound before the observers are registered, so the first delivered values already
     * find their views; observing with viewLifecycleOwner ties each callback to the view, not the
     * fragment.
     */
    override fun initView(view: View) {
        super.initView(view)

        bindViews()

        routerViewModel.routerInfoObservable.observe(viewLifecycleOwner) { onRouterInfoChanged(it) }
        routerViewModel.pingInfoObservable.observe(viewLifecycleOwner) { onPingInfoChanged(it) }
        routerViewModel.pingResultObservable.observe(viewLifecycleOwner) { onPingResultChanged(it) }
    }

    /**
     * Only the wifi check runs before the login action; the report at the end is sent whenever
     * that check passes, even when the privilege or gateway check later stops the run.
     */
    override fun onClick(v: View?) {
        DensityUtil.hideSoftInput(getActivity())

        if (routerViewModel.isWifi.not()) {
            MnaContext.showToastMessage(getString(R.string.diagnose_not_wifi_hint))
            return
        }

        // The second argument is an empty lambda, so nothing happens on that path.
        MnaLogin.doActionWithLogin({
            // 免费 / pro 限制

            if (PrivilegeManager.canUsePrivilege("router").not()) {
                // Shows the purchase dialog and returns before any UI change, so the screen keeps
                // its previous state.
                PrivilegeManager.showTimesLimitedBuyVipDialog("router")
                return@doActionWithLogin
            }

            // A null gateway IP ends the action here, before the running UI state is set and
            // before any ping starts.
            val gateWayIp = routerViewModel.gateWayIp ?: return@doActionWithLogin

            // The button is disabled for the whole run and is only re-enabled with restart text in
            // onPingFinished.
            startButton?.apply {
                text = resources.getString(R.string.diagnose_speeding_hint)
                setBackgroundResource(R.drawable.common_btn_stroke_bg)
                setTextColor(ContextCompat.getColor(context, R.color.game_select_txt_color))
                setEnabled(false)
            }
            resultLayout?.visibility = View.GONE
            barChart?.visibility = View.VISIBLE
            resultTipsLayout?.visibility = View.VISIBLE
            resultTipsContentText?.apply {
                text = MnaContext.getStringById(R.string.tab_speedtest_router_result)
                setTextColor(Color.parseColor("#B319E5D9"))
                setBackgroundColor(Color.parseColor("#0F19E5D9"))
            }

            // Clears the previous run's bars before the gateway IP is selected, so new samples do
            // not mix with old ones.
            barChart?.resetData()
            barChart?.let { it.setSelectedIp(gateWayIp) }
            // Results come back asynchronously through pingInfoObservable (one per sample) and
            // pingResultObservable (the final summary).
            routerViewModel.startPingGateway(
                gateWayIp,
                routerViewModel.pingTimes,
                routerViewModel.pingIntervalMills
            )
            showConclusion = true
            // The privilege is used only after the ping has been requested, so a run blocked by a
            // null gateway IP uses nothing.
            PrivilegeManager.usePrivilege("router")

        }, {})

        ReportSender.reportMessage("router_diagnose_start", "-1000")
    }

    /**
     * Reloads every label in the new language and hides all result panels; only the button text is
     * reset, while its enabled state and background stay as they were.
     */
    override fun onLocaleChanged(lastLocale: Locale, newLocale: Locale) {
        super.onLocaleChanged(lastLocale, newLocale)

        startButton?.text =
            resources.getString(R.string.diagnose_start_speed_hint)

        delayAverageTitle?.text =
            resources.getString(R.string.tab_speedtest_router_delay_average)
        highDelayPercentTitle?.text =
            resources.getString(R.string.tab_speedtest_router_high_delay_percent)
        losePercentTitle?.text =
            resources.getString(R.string.tab_speedtest_router_lose_percent)

        routerIpAddressTitle?.text =
            resources.getString(R.string.tv_router_ip_address)
        signalTitle?.text =
            resources.getString(R.string.diagnose_signal_hint)
        gatewayPublicIpTitle?.text =
            resources.getString(R.string.diagnose_gateway_ip_public)
        gatewayIntranetIpTitle?.text =
            resources.getString(R.string.diagnose_gateway_ip_in)
        apCurrentTitle?.text =
            resources.getString(R.string.tab_speedtest_ap_current)
        apUseTitle?.text =
            resources.getString(R.string.tab_speedtest_ap_use)
        resultTipsTitle?.text =
            resources.getString(R.string.tab_speedtest_router_result_title)

        resultLayout?.visibility = View.GONE
        resultTipsLayout?.visibility = View.GONE
        barChart?.visibility = View.GONE
    }

    /**
     * Every field is nullable, so an id missing from the layout leaves its field null and the
     * later ?. calls simply skip it.
     */
    private fun bindViews() {
        delayAverageTitle = view?.findViewById(R.id.id_delayAverageTitle)
        highDelayPercentTitle = view?.findViewById(R.id.id_highDelayPercentTitle)
        losePercentTitle = view?.findViewById(R.id.id_losePercentTitle)

        routerIpAddressTitle = view?.findViewById(R.id.router_ip_address_title)
        signalTitle = view?.findViewById(R.id.diagnose_signal_title)
        gatewayPublicIpTitle = view?.findViewById(R.id.gateway_ip_public_title)
        gatewayIntranetIpTitle = view?.findViewById(R.id.gateway_ip_in_title)
        apCurrentTitle = view?.findViewById(R.id.ap_current_title)
        apUseTitle = view?.findViewById(R.id.ap_use_title)
        resultTipsTitle = view?.findViewById(R.id.text_resultTipsTitle)

        apCount = view?.findViewById(R.id.text_apCount)
        // Falls back to white when apCount is not found, so origTextColor is always initialised
        // here.
        origTextColor = apCount?.textColors ?: ColorStateList.valueOf(Color.WHITE)

        startButton = view?.findViewById(R.id.click_start)
        startButton?.apply {
            setOnClickListener(this@RouterDiagnoseFragment)
            text = resources.getString(R.string.diagnose_start_speed_hint)
            setBackgroundResource(R.drawable.common_btn_gradient_bg)
            setTextColor(Color.parseColor("#FFFFFF"))
            setEnabled(true)
        }

        networkTypeImage = view?.findViewById(R.id.image_networkType)
        networkTypeImage?.setImageResource(R.mipmap.ic_bandwidth_network_type_wifi)

        barChart = view?.findViewById(R.id.bar_chart_router_speed_test)
        // The chart receives the view model's high-delay threshold in milliseconds.
        barChart?.initChart(routerViewModel.highDelayThresMills)

        resultLayout = view?.findViewById(R.id.layout_result)
        resultLayout?.apply {
            // Rounds the result panel's corners with radius 4, and clipToOutline clips its
            // children to that shape.
            this.outlineProvider = RoundRectOutlineProvider(4f)
            this.clipToOutline = true
        }
        networkTypeAndTipsText = view?.findViewById(R.id.text_networkTypeAndTips)
        routerIpText = view?.findViewById(R.id.text_ipAddressRouter)
        signalLevelText = view?.findViewById(R.id.text_signalLevel)
        publicIpText = view?.findViewById(R.id.text_ipAddressPublic)
        intranetIpText = view?.findViewById(R.id.text_ipAddressIntranet)
        apUseText = view?.findViewById(R.id.text_apUse)

        apCountPermissionTipsText = view?.findViewById(R.id.text_apCountPermissionTips)
        apUsePermissionTipsText = view?.findViewById(R.id.text_apUsePermissionTips)
        detailLayout = view?.findViewById(R.id.layout_router_diagnose_detail)

        resultTipsContentText = view?.findViewById(R.id.text_resultTipsContent)

        delayAverageResult = view?.findViewById(R.id.text_delayAverageResult)
        delayHighResult = view?.findViewById(R.id.text_delayHighResult)
        packetDropResult = view?.findViewById(R.id.text_packetDropResult)

        resultTipsLayout = view?.findViewById(R.id.layout_resultTips)
    }

    /**
     * On success the view model refreshes router info, which comes back through
     * routerInfoObservable into onRouterInfoChanged; the three other overrides each rerun
     * checkLocationPermission so the tips match the current permission and location state.
     */
    private fun requestScanPermission() {
        LocationPermissionHelper.showLocationDialog("SCAN", requireActivity(), object : PermissionCallbackBase(false) {
            override fun onSuccess() {
                routerViewModel.updateRouterInfoAfterPermissionGranted()
            }

            override fun a(scene: String, permissionGroupID: String, permission: String) {
                checkLocationPermission()
            }

            override fun b(scene: String, permissionGroupID: String, permission: String) {
                checkLocationPermission()
            }

            override fun c(msg: String) {
                checkLocationPermission()
            }
        })
    }

    /**
     * The GPS-disabled and no-permission tip handlers all ignore their view argument and open the
     * same permission dialog.
     */
    private fun onApUseGpsTipClick(v: View) {
        requestScanPermission()
    }

    private fun onApCountGpsTipClick(v: View) {
        requestScanPermission()
    }

    private fun onApCountPermissionTipClick(v: View) {
        requestScanPermission()
    }

    private fun onApUsePermissionTipClick(v: View) {
        requestScanPermission()
    }

    /**
     * Used when router info is null: it clears every value, shows the AP fields again with empty
     * text and hides the tips, and hides the start button, details and result panel, so no test
     * can be started.
     */
    private fun resetResultViews() {
        networkTypeAndTipsText?.text = MnaContext.getStringById(R.string.tab_speedtest_router_not_found)
        routerIpText?.text = ""
        signalLevelText?.text = ""
        publicIpText?.text = ""
        intranetIpText?.text = ""
        apCount?.visibility = View.VISIBLE
        apCount?.text = ""
        apUseText?.visibility = View.VISIBLE
        apUseText?.text = ""

        apCountPermissionTipsText?.visibility = View.GONE
        apUsePermissionTipsText?.visibility = View.GONE

        barChart?.resetData()

        startButton?.visibility = View.GONE
        detailLayout?.visibility = View.GONE
        resultLayout?.visibility = View.GONE
    }

    /**
     * Swaps the AP count and channel values for tips; tapping either tip opens the permission
     * dialog.
     */
    private fun showNoGpsPermissionTips() {
        apCount?.visibility = View.GONE
        apUseText?.visibility = View.GONE

        apCountPermissionTipsText?.visibility = View.VISIBLE
        apCountPermissionTipsText?.setText(R.string.diagnose_not_gps_permission_hint)
        apCountPermissionTipsText?.setOnClickListener { onApCountPermissionTipClick(it) }

        apUsePermissionTipsText?.visibility = View.VISIBLE
        apUsePermissionTipsText?.setText(R.string.diagnose_not_gps_permission_hint)
        apUsePermissionTipsText?.setOnClickListener { onApUsePermissionTipClick(it) }
    }

    // 属于界面展示和修改的方法
    // 子方法中，apCount相关界面、resultTips的内容
    private fun onRouterInfoChanged(ri: RouterInfo?) {
        // A null router info means no router, so the views are cleared and nothing else runs.
        if (ri == null) {
            resetResultViews()
            return
        }
        // Only after a run has started is the conclusion derived from this router info; the
        // details below are refreshed either way.
        if (showConclusion) {
            showRouterConclusion(routerViewModel.getRouterInfoConclusion(ri))
        }
        showRouterInfo(ri)
    }

    private fun showRouterInfo(ri: RouterInfo) {
        startButton?.visibility = View.VISIBLE
        detailLayout?.visibility = View.VISIBLE
        networkTypeAndTipsText?.text = "${MnaContext.getStringById(R.string.tab_speedtest_router_connected)}：${ri.ssid}"
        routerIpText?.text = ri.gateWayIp
        signalLevelText?.text = "${ri.signalVal} ${MnaContext.getStringById(R.string.tab_speedtest_router_signal_unit)}"
        publicIpText?.text = ri.extranetClientIp
        intranetIpText?.text = ri.intranetClientIp
        // Both values must be positive: count 3 on channel 6 shows "3" and "6" in their original
        // colour, while count 0 or channel 0 leads to the permission check instead, and if
        // permission and location are both fine, the fields keep their earlier text.
        if (ri.curChannelApCount > 0 && ri.curChannel > 0) {
            apCount?.visibility = View.VISIBLE
            apCount?.text = "${ri.curChannelApCount}"
            apCount?.setTextColor(origTextColor)
            apUseText?.visibility = View.VISIBLE
            apUseText?.text = "${ri.curChannel}"
            apUseText?.setTextColor(origTextColor)
            apCountPermissionTipsText?.visibility = View.GONE
            apUsePermissionTipsText?.visibility = View.GONE
        } else {
            checkLocationPermission()
        }
    }

    /**
     * Each sample is plotted against its own IP, with the delay converted to Float for the chart.
     */
    private fun onPingInfoChanged(pi: PingInfo?) {
        pi?.let {
            barChart?.addDelay(pi.ip, it.delay.toFloat())
        }
    }

    private fun onPingResultChanged(pr: PingResult?) {
        if (pr == null) {
            return
        }

        // A null conclusion skips only the labels; the button reset, chart update and review
        // prompt still run.
        val conclusion = routerViewModel.getPingGatewayConclusion(pr)

        if (conclusion != null) {
            showPingConclusion(conclusion)
        }

        onPingFinished(pr)

        // ping 完成后曝光路由器检测评价
        MnaAppReviewManager.showByScene(
            "routeDiagnosis"
        )
    }

    // 结果标签的展示。showPingConclusion、showRouterConclusion、appendColoredText是其子方法
    private fun showPingConclusion(conclusion: PingGatewayConclusion) {
        // Makes the result panel visible again after the click hid it, then fills its three
        // values.
        resultLayout?.visibility = View.VISIBLE
        delayAverageResult?.text = TextFactoryUtils.f(conclusion.avgDelayDesc)
        delayHighResult?.text = TextFactoryUtils.f(conclusion.highDelayDesc)
        packetDropResult?.text =  TextFactoryUtils.f(conclusion.dropDesc)
    }

    // 结果文字部分，显示信号强度
    private fun showRouterConclusion(conclusion: RouterInfoConclusion) {
        // 更新结果文字
        val spannableBuilder = SpannableStringBuilder()
        resultTipsContentText?.visibility = View.VISIBLE
        resultTipsContentText?.setBackgroundResource(conclusion.backgroundRes)
        appendColoredText(spannableBuilder, conclusion.signalConclusion.desc, conclusion.signalConclusion.color)
        if (emptyConclusion() != conclusion.channelConclusion) {
            appendColoredText(spannableBuilder, ", ${conclusion.channelConclusion.desc}", conclusion.channelConclusion.color)
        }
        resultTipsContentText?.setText(spannableBuilder)
    }

    /**
     * Colours only the newly appended part: with a builder 6 characters long, appending ", busy"
     * (6 characters) spans 6 to 12, so earlier text keeps its colour.
     */
    private fun appendColoredText(spannableBuilder: SpannableStringBuilder, text: String, textColor: Int) {
        val start = spannableBuilder.length
        spannableBuilder.append(text)
        // With INCLUSIVE_EXCLUSIVE, text later inserted at the span's start takes this colour, and
        // text inserted at its end does not.
        spannableBuilder.setSpan(
            ForegroundColorSpan(textColor),
            start,
            start + text.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }


    // 测试完成后按钮与柱状图的更新
    private fun onPingFinished(pr: PingResult) {
        // 丢包率为 100 时提示测速失败
        if (100 == pr.lossRate.toInt()) {
            // Locale.US keeps the formatting of the IP argument the same whatever the device
            // language.
            MnaContext.showToastMessage(getString(R.string.diagnose_speed_error_hint_format).format(Locale.US, pr.ip))
        }
        startButton?.apply {
            setText(MnaContext.getStringById(R.string.tab_speedtest_router_restart))
            setBackgroundResource(R.drawable.common_btn_gradient_bg)
            setTextColor(Color.parseColor("#FFFFFF"))
            setEnabled(true)
        }
        barChart?.addDelayResult(pr)
    }

    /**
     * Checks coarse location only: if it is granted but location is not ready, the GPS-disabled
     * tips appear; if it is granted and ready, nothing changes; otherwise the no-permission tips
     * appear.
     */
    private fun checkLocationPermission() {
        val permissionResult = ContextCompat.checkSelfPermission(
            MnaContext.getAppContext(),
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        if (permissionResult == PackageManager.PERMISSION_GRANTED) {
            if (!LocationPermissionHelper.isLocationReady) {
                showGpsDisabledTips()
            }
        } else {
            showNoGpsPermissionTips()
        }
    }

    /**
     * Uses the same layout as showNoGpsPermissionTips but with GPS-disabled text; its click
     * handlers also lead to requestScanPermission.
     */
    private fun showGpsDisabledTips() {
        apCount?.visibility = View.GONE
        apUseText?.visibility = View.GONE

        apCountPermissionTipsText?.visibility = View.VISIBLE
        apCountPermissionTipsText?.setText(R.string.diagnose_gps_disable_hint)
        apCountPermissionTipsText?.setOnClickListener { onApCountGpsTipClick(it) }

        apUsePermissionTipsText?.visibility = View.VISIBLE
        apUsePermissionTipsText?.setText(R.string.diagnose_gps_disable_hint)
        apUsePermissionTipsText?.setOnClickListener { onApUseGpsTipClick(it) }
    }
}
