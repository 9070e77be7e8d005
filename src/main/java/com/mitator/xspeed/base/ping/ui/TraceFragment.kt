/*
 * Runs two network diagnostics that share one TracePingViewModel: a route trace toward a typed or
 * supplied host, and a ping of up to four addresses held in ClearableItem slots. initView finds
 * the views and registers LiveData observers. During a trace, per-hop results fill a table and a
 * combined chart, and the final record then rebuilds the table and shows intranet and extranet
 * conclusions. Tapping a traced hop copies its IP into a free ping slot, and the selected slot
 * decides which IP the ping bar chart highlights. Layout sizes that need measured heights are set
 * in pre-draw listeners, which are registered only while the fragment is visible.
 */
package com.mitator.xspeed.base.ping.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zallalia.android.framework.ui.BaseFragment
import com.zallalia.android.lib.text.TextFactoryUtils
import com.mitator.xspeed.base.ext.view.DropEditText
import com.mitator.xspeed.base.ext.view.chart.ClearableItem
import com.mitator.xspeed.base.ext.view.chart.ResultBarChart
import com.mitator.xspeed.base.ext.view.chart.ResultCombinedChart
import com.mitator.xspeed.base.ext.view.chart.TableItems
import com.mitator.xspeed.base.ext.view.chart.TableView
import com.mitator.xspeed.base.ping.DeletableAdapter
import com.mitator.xspeed.base.ping.OnTraceInfo
import com.mitator.xspeed.base.ping.R
import com.mitator.xspeed.base.ping.TraceEndInfo
import com.mitator.xspeed.base.ping.TracePingViewModel
import com.mitator.xspeed.base.ping.TraceRecord
import com.mitator.xspeed.base.ping.toDisplayText
import com.mitator.xspeed.base.vip.PrivilegeManager
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.login.MnaLogin
import com.mitator.xspeed.review.MnaAppReviewManager
import java.util.Locale
import kotlin.math.abs
import unnamed.AccConfigManager
import unnamed.DensityUtils
import unnamed.TableItemClickListener
import unnamed.IpAddressUtils
import unnamed.Item
import unnamed.ItemList
import unnamed.ListSource
import unnamed.LogHelper
import unnamed.ReportSender
import unnamed.WindowAlphaUtils

class TraceFragment : BaseFragment(), View.OnClickListener {

    /**
     * Set from the SHOW_TOOL_BAR argument in parseBundle and defaults to true; initToolBar uses it
     * to show or hide toolbar_layout.
     */
    private var mShowToolBar: Boolean = true //是否显示ToolBar

    private var mTraceIpTv: TextView? = null

    private var mTraceIpEt: DropEditText? = null

    /**
     * Its items come from candidateTraceHostNames, and deleting a row calls unmarkTraced with that
     * row's text.
     */
    private var mAddrDropEditAdapter: DeletableAdapter<String>? = null

    private var mTraceTableView: TableView? = null //trace路由数据表格
    private var mTraceChartContainer: View? = null

    private var mTraceResultChart: ResultCombinedChart? = null //trace路由测速数据图表

    private var mTraceConclusionTitle: TextView? = null //trace测试结果分析标题
    private var mTraceTableConclusionTitle: TextView? = null
    private var mTraceConclusionLayout: View? = null //trace测试结果分析布局
    private var mTraceConclusionDetail: View? = null //trace测试结果详情
    private var mTraceConclusionInternalTitle: TextView? = null //trace测试结果内网分析标题
    private var mTraceConclusionInternalDesc: TextView? = null //trace测试结果内网分析
    private var mTraceConclusionExternalTitle: TextView? = null //trace测试结果外网分析标题
    private var mTraceConclusionExternalDesc: TextView? = null //trace测试结果外网分析

    private var mTvDelayHint: TextView? = null

    private var mTraceBtn: TextView? = null

    private var mPingHeaderView: View? = null
    private var mPingResultChart: ResultBarChart? = null

    private var mPingBtn: Button? = null

    private var mScrollView: ScrollView? = null

    private var mTraceTableChartView: View? = null
    private var mTraceTableItems: TableItems? = null
    /**
     * Stays -1 until mScrollViewOnPreDrawListener measures the space and rounds it down to whole
     * table rows; resetTraceViewHeight applies it as the table-and-chart minimum height.
     */
    private var mTraceTableChartViewMinHeight: Int = -1

    /**
     * Holds the four ping slots in layout order. Building the ping set, choosing a selection and
     * placing a hop IP all scan the slots in this order.
     */
    private var mClearableItems: Array<ClearableItem?>? = null

    private var mOrigTextColor: ColorStateList? = null

    /**
     * Null until a slot holding a valid IP is clicked; onClearableClick moves the selected
     * background from the old slot to the new one.
     */
    private var mChosenClearableTv: ClearableItem? = null

    /**
     * Makes the first candidate host fill the edit text only once, so later updates to the
     * candidate list do not overwrite what the user typed.
     */
    private var mCandidateSet4Et = false

    /**
     * Created lazily because it needs the activity's application. It is scoped to this fragment,
     * and every observer below uses the fragment as its lifecycle owner.
     */
    private val mTracePingViewModel: TracePingViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)).get(TracePingViewModel::class.java)
    }

    companion object {

        private const val SHOW_TOOL_BAR = "showToolBar"

        /**
         * The loss rate is truncated with toInt before it is compared, so 99.9 becomes 99 and
         * still counts as a normal result that is added to the chart.
         */
        private const val FULL_PERCENT = 100

        @JvmStatic
        fun newInstance(showToolBar: Boolean = true): TraceFragment {
            val fragment = TraceFragment()
            val bundle = Bundle()
            bundle.putBoolean(SHOW_TOOL_BAR, showToolBar)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Sizes the trace table so that it fills the scroll view below the ping header and the ping
     * chart. It waits until the table reports a row height and then removes itself, so the work
     * runs once per registration.
     */
    private val mScrollViewOnPreDrawListener = object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            mTraceTableView?.rowHeight?.let {
                // Rounds down to a whole number of rows: a scroll view of 1800, a header of 300, a
                // chart of 500 and a row of 90 give 1000 / 90 = 11, and 11 * 90 = 990.
                mTraceTableChartViewMinHeight = ((mScrollView?.height ?: 0) - ((mPingHeaderView?.height
                        ?: 0) + (mPingResultChart?.height ?: 0))) / it * it
                resetTraceViewHeight()
                mScrollView?.viewTreeObserver?.removeOnPreDrawListener(this)
            }
            // Returning false cancels the frame in which the new minimum height is set, so the next
            // draw already uses it; until a row height is known, frames draw as usual.
            return mTraceTableView?.rowHeight == null
        }
    }

    /**
     * Rotates the trace chart once the chart has been laid out, using the same two rotations that
     * showOnTrace applies after each new hop.
     */
    private val mTraceChartOnPreDrawListener = object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // Waits until the chart has a non-zero height, because the rotations below need a
            // laid-out chart; while its height is 0 the frame draws as usual and the listener stays
            // registered.
            if (mTraceResultChart == null || mTraceResultChart!!.height != 0) {
                val tableItems = mTraceTableItems
                val data = tableItems?.tableItems
                // With no rows, the chart gets a single 90-degree rotation with zero sizes.
                if (tableItems == null || data == null || data.isEmpty()) {
                    mTraceResultChart?.let {
                        WindowAlphaUtils.rotateChart(it, 90f, 0, 0)
                    }
                } else {
                    // An items height of 0 skips the rotations, but the listener is still removed
                    // after this branch.
                    mTraceTableView?.getItemsHeight()?.let {
                        if (it != 0) {
                            mTraceResultChart?.let { chart ->
                                WindowAlphaUtils.rotateChart(chart, -90f, mTraceChartContainer?.width
                                        ?: 0, it)
                            }
                            mTraceResultChart?.let { chart -> WindowAlphaUtils.rotateChart(chart, 90f, it, mTraceChartContainer?.width ?: 0) }
                        }
                    }
                }
                mTraceResultChart?.viewTreeObserver?.removeOnPreDrawListener(this)
            }
            // Only the frame in which the chart was rotated is cancelled.
            return mTraceResultChart?.height == 0
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_trace
    }

    /**
     * The order of calls matters. The observers and the pre-draw listeners read fields assigned by
     * the earlier init calls, and init4AdjustUI must come last because realAdjustUI needs
     * mScrollView and mTraceResultChart to be set.
     */
    override fun initView(view: View) {
        super.initView(view)

        initToolBar(view)

        initTraceHeaderView(view)
        initTraceView(view)
        initTrace()

        initPingHeaderView(view)
        initPingView(view)
        initPing()

        init4AdjustUI(view)
    }

    /**
     * Hides btn_right and shows a fixed "Trace" title; btn_left is handled in onClick.
     */
    private fun initToolBar(view: View?) {
        if (null == view) {
            return
        }
        view.findViewById<View>(R.id.btn_left).setOnClickListener(this@TraceFragment)
        view.findViewById<View>(R.id.btn_right).visibility = View.GONE
        (view.findViewById<View>(R.id.tv_title) as TextView).text = "Trace"
        view.findViewById<View>(R.id.toolbar_layout).visibility = if (mShowToolBar) View.VISIBLE else View.GONE
    }

    private fun initTraceHeaderView(view: View) {
        mTraceIpTv = view.findViewById(R.id.tv_trace_ip)

        mTraceIpEt = view.findViewById(R.id.et_trace_ip)
        mTraceIpEt?.clearFocus()
        mTraceIpEt?.setDropDownBackgroundDrawable(ContextCompat.getDrawable(context!!, R.drawable.deletable_listview_bg))
        // Moves the address drop-down 30 pixels below the edit text.
        mTraceIpEt?.dropDownVerticalOffset = 30
        mAddrDropEditAdapter = DeletableAdapter(requireContext(), listOf())
        mTracePingViewModel.candidateTraceHostNames?.observe(this, Observer { addrs ->
            if (null == addrs) {
                return@Observer
            }
            // Only a non-empty list fills the field, and it uses the first entry. The adapter
            // still receives every update, including empty lists.
            if (!mCandidateSet4Et && addrs.isNotEmpty()) {
                mTraceIpEt?.setText(addrs[0])
                mCandidateSet4Et = true
            }
            mAddrDropEditAdapter?.setItems(addrs)
        })
        mAddrDropEditAdapter?.setDeleteListener { textView, _ ->
            mTracePingViewModel.unmarkTraced(textView.text.toString())
        }
        mTraceIpEt?.setAdapter(mAddrDropEditAdapter)

        mTraceBtn = view.findViewById(R.id.btn_trace)
        // The trace action goes through MnaLogin.doActionWithLogin with an empty second callback.
        // The report is sent on every click, with "0" if a trace is running when it is sent and
        // "1" otherwise.
        mTraceBtn?.setOnClickListener {
            MnaLogin.doActionWithLogin({
                onTraceBtnClick()
            },{

            })
            ReportSender.reportMessageButton("trace_btn_click", if (isTracing()) "0" else "1", "-1000")
        }
    }

    private fun initTraceView(view: View) {
        mTraceConclusionTitle = view.findViewById(R.id.tv_trace_conclusion_title)
        mTraceTableConclusionTitle = view.findViewById(R.id.trace_table_conclusion_title)
        mTvDelayHint = view.findViewById(R.id.tv_delay_hint)

        mTraceTableView = view.findViewById(R.id.table_view_trace)
        // The header has three columns with weights 2, 5 and 4 for hop number, IP and area, and
        // TraceTableItem.items fills rows in that same order.
        mTraceTableView?.tableHeader = TraceTableItem.createTableHeader()
        mTraceTableItems = TableItems()
        mTraceTableView?.tableItems = mTraceTableItems
        mTraceTableView?.onTableItemClickListener = object : TableItemClickListener {
            override fun onEvent(tableItem: ListSource) {
                if (tableItem !is TraceTableItem) {
                    return
                }

                // Only hops with a valid delay are offered to ping; other rows ignore clicks.
                if (tableItem.traceInfo.isDelayValid()) {
                    showOnAddIpToPing(tableItem.traceInfo.rawOnTraceInfo.ip)
                }
            }
        }
        view.findViewById<LinearLayout>(R.id.view_chart_header).setBackgroundResource(R.drawable.diagnose_table_item_border)
        mTraceChartContainer = view.findViewById(R.id.ll_chart_container)
        mTraceChartContainer?.setBackgroundResource(R.drawable.diagnose_table_item_bg)
        mTraceResultChart = view.findViewById(R.id.combined_chart_trace)

        mTraceConclusionLayout = view.findViewById(R.id.trace_conclusion_layout)
        mTraceConclusionDetail = view.findViewById(R.id.trace_conclusion_detail)
        mTraceConclusionInternalTitle = view.findViewById(R.id.tv_trace_conclusion_internal_title)
        mTraceConclusionInternalDesc = view.findViewById(R.id.tv_trace_conclusion_internal_desc)
        mTraceConclusionExternalTitle = view.findViewById(R.id.tv_trace_conclusion_external_title)
        mTraceConclusionExternalDesc = view.findViewById(R.id.tv_trace_conclusion_external_desc)
    }

    private fun initTrace() {
        // Both the observer and onLocaleChanged set the button text, so the two places must stay
        // in step; a null value counts as not tracing.
        mTracePingViewModel.isTracingObservable.observe(this, Observer {
            if (isTracing(it)) {
                /* trace按钮变换状态 */
                mTraceBtn?.text = "Stop"
            } else {
                mTraceBtn?.text = resources.getString(R.string.diagnose_start_speed_hint)
            }
        })

        //查看请求过程中路由信息
        mTracePingViewModel.onTraceInfo?.observe(this, Observer {
            if (null == it) {
                return@Observer
            }
            showOnTrace(it)
        })
        //查看整个trace过程的结果
        mTracePingViewModel.traceInfos?.observe(this, Observer { traceInfos ->
            if (null == traceInfos) {
                return@Observer
            }
            showOnTraceEnd(traceInfos)
        })
    }

    private fun initPingHeaderView(view: View) {
        // All four slots share this one listener, so a tap on any of them goes to
        // onClearableClick.
        val listener = View.OnClickListener { v -> onClearableClick(v) }

        val clearableTv1 = view.findViewById<ClearableItem>(R.id.ctv_ping_ip_11)
        clearableTv1?.setTextListener(listener)
        mOrigTextColor = clearableTv1?.origTextColor
        val clearableTv2 = view.findViewById<ClearableItem>(R.id.ctv_ping_ip_12)
        clearableTv2.setTextListener(listener)

        val clearableTv3 = view.findViewById<ClearableItem>(R.id.ctv_ping_ip_21)
        clearableTv3.setTextListener(listener)
        val clearableTv4 = view.findViewById<ClearableItem>(R.id.ctv_ping_ip_22)
        clearableTv4.setTextListener(listener)

        mClearableItems = arrayOf(clearableTv1, clearableTv2, clearableTv3, clearableTv4)

        mPingBtn = view.findViewById(R.id.btn_ping)
        mPingBtn?.setOnClickListener {
            onPingBtnClick()
        }
    }

    private fun initPingView(view: View) {
        mPingResultChart = view.findViewById(R.id.bar_chart_ping)
        // The high-delay threshold is read from the current config once, when the view is created.
        mPingResultChart?.initChart(AccConfigManager.getCurrentConfig().pingThreshold.highDelayThresMills)
    }

    private fun initPing() {
        mTracePingViewModel.isPingingObservable.observe(this, Observer {
            // While a ping runs, the slot image views stop taking clicks, so the slots cannot be
            // edited mid-run; they become clickable again when pinging ends.
            if (isPinging(it)) {
                /* ping按钮变换状态 */
                mPingBtn?.text = "Stop"
                mClearableItems?.let {
                    for (i in it.indices) {
                        it[i]?.imageView?.isClickable = false
                    }
                }
            } else {
                /* ping按钮变换状态 */
                mPingBtn?.text = "Ping"
                /* ping其余按钮可用 */
                mClearableItems?.let {
                    for (i in it.indices) {
                        it[i]?.imageView?.isClickable = true
                    }
                }

            }
        })

        mTracePingViewModel.onPingInfo?.observe(this, Observer {
            // Samples with a null or empty IP are dropped; the delay is passed to the chart as a
            // float.
            if (null == it || TextUtils.isEmpty(it.ip)) {
                return@Observer
            }
            mPingResultChart?.addDelay(it.ip, it.delay.toFloat())
        })

        mTracePingViewModel.pingResult?.observe(this, Observer {
            if (null == it) {
                return@Observer
            }
            // When every packet is lost, the result shows a toast naming the IP and is not added
            // to the chart.
            if (FULL_PERCENT == it.lossRate.toInt()) {
                MnaContext.showToastMessage(String.format(MnaContext.getStringById(R.string.ping_address_bad), it.ip))
                return@Observer
            }
            mPingResultChart?.addDelayResult(it)
        })
    }

    override fun onClick(v: View) {
        // Only btn_left is handled; it triggers a back press while the fragment is attached to an
        // activity.
        when (v.id) {
            R.id.btn_left -> {
                if(activity != null){
                    requireActivity().onBackPressed()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Clears the ping chart and then simulates a click on the first slot that holds a valid IP.
     * The loop stops there, and nothing is clicked when no slot is valid.
     */
    private fun resetPingView() {
        mPingResultChart?.resetData()

        mClearableItems?.let {
            for (i in it.indices) {
                //重新选中第一个曲线
                val tv = it[i]
                if (IpAddressUtils.isValidIp(tv?.clearableTv?.text.toString().trim { c -> c <= ' ' })) {
                    tv?.performClick()
                    break
                }
            }
        }
    }

    /**
     * Reloads every localized text from resources and refreshes the trace button the same way the
     * isTracing observer does. The scroll view becomes INVISIBLE until the next trace start sets
     * it back to VISIBLE.
     */
    override fun onLocaleChanged(lastLocale: Locale, newLocale: Locale) {
        super.onLocaleChanged(lastLocale, newLocale)

        if (isTracing(isTracing())) {
            mTraceBtn?.text = "Stop"
        } else {
            mTraceBtn?.text = resources.getString(R.string.diagnose_start_speed_hint)
        }
        mTraceIpTv?.text = resources.getString(R.string.tab_speedtest_subtab_input_hint)
        mTraceConclusionTitle?.text = resources.getString(R.string.tab_speedtest_router_result_title)
        mTraceTableConclusionTitle?.text = resources.getString(R.string.tv_trace_conclusion)
        mTvDelayHint?.text = resources.getString(R.string.tab_speedtest_trace_delay)

        mScrollView?.visibility = View.INVISIBLE

        mClearableItems?.forEach {
            it?.onLocaleChanged()
        }
    }

    override fun parseBundle(bundle: Bundle, savedInstanceState: Boolean) {
        super.parseBundle(bundle, savedInstanceState)
        mShowToolBar = bundle.getBoolean(SHOW_TOOL_BAR)
    }

    /**
     * Public entry point that starts a trace for a given address. The start is posted to the edit
     * text's queue, so it runs after the current message, and nothing happens if a trace is
     * already running. Unlike onTraceBtnClick, it traces ip without getTraceAddr, shows no toast
     * when markTraced fails, and does not go through the login wrapper.
     */
    fun setIPAndStartTrace(ip: String) {
        if (ip.isEmpty()) {
            return
        }
        mTraceIpEt?.setText(ip)
        mTraceIpEt?.post {
            if (!isTracing()) {
                if (!mTracePingViewModel.markTraced(ip)) {
                    return@post
                }

                if (!PrivilegeManager.canUsePrivilege("trace")) {
                    PrivilegeManager.showTimesLimitedBuyVipDialog("trace")
                    return@post
                }

                mScrollView?.visibility = View.VISIBLE
                resetTraceView()
                resetPingView()
                mTracePingViewModel.traceRoute(ip)
                PrivilegeManager.usePrivilege("trace")
            }
        }
    }

    /**
     * Registers the pre-draw listeners again each time the fragment becomes visible with its view
     * created, so the sizes are measured against the layout as it is now.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean, hasCreateView: Boolean) {
        super.setUserVisibleHint(isVisibleToUser, hasCreateView)
        if (isVisibleToUser && hasCreateView) {
            realAdjustUI()
        }
    }

    /**
     * Only a slot whose trimmed text is a valid IP can be selected, and selecting it points the
     * ping chart at that IP. Clicking the slot that is already selected only refreshes the chart.
     * For example, with A selected, a click on B resets A to normal, marks B selected and shows
     * B's IP.
     */
    private fun onClearableClick(view: View) {
        if (view !is ClearableItem) {
            return
        }
        DensityUtils.hideKeyboard(requireActivity())
        val curItem: ClearableItem = view
        val curIp = curItem.clearableTv?.text.toString().trim { it <= ' ' }
        if (curIp.isNotEmpty() && IpAddressUtils.isValidIp(curIp)) {
            /* 当前item被选中，更改状态 */
            val orignTv: ClearableItem? = mChosenClearableTv
            mChosenClearableTv = curItem
            updatePingResultChart(curIp)
            if (orignTv == null) {
                mChosenClearableTv?.setRootBackground(R.drawable.diagnose_trace_btn_bg_selected)
            } else if (mChosenClearableTv != orignTv) {
                //之前有选中条目
                orignTv.setRootBackground(R.drawable.diagnose_trace_btn_bg_normal)
                mChosenClearableTv?.setRootBackground(R.drawable.diagnose_trace_btn_bg_selected)
            }
        }
    }

    /**
     * Does nothing while userVisibleHint is false; setUserVisibleHint calls it again later.
     */
    private fun realAdjustUI() {
        LogHelper.logDebug("realAdjustUI userVisibleHint:" + userVisibleHint)
        if (userVisibleHint) {
            mScrollView?.viewTreeObserver?.addOnPreDrawListener(mScrollViewOnPreDrawListener)
            mTraceResultChart?.viewTreeObserver?.addOnPreDrawListener(mTraceChartOnPreDrawListener)
        }
    }

    private fun init4AdjustUI(view: View) {
        mScrollView = view.findViewById(R.id.scrollview_trace_ping)

        mTraceTableChartView = view.findViewById(R.id.ll_trace_table_chart)
        mPingHeaderView = view.findViewById(R.id.rl_ping_header)

        realAdjustUI()
    }

    /**
     * Called after a trace ends: shrinks the minimum heights of the table area and the chart
     * container to one row height, so the layout can fit the final rows.
     */
    private fun adjustTraceViewHeight() {
        mTraceTableView?.rowHeight?.let { rowHeight ->
            mTraceTableChartView?.setMinimumHeight(rowHeight)
            mTraceChartContainer?.setMinimumHeight(rowHeight)
            mTraceChartContainer?.requestLayout()
        }
    }

    /**
     * Applies the measured minimum height, which is -1 before the first measurement, and lets the
     * chart container match its parent again.
     */
    private fun resetTraceViewHeight() {
        //恢复高度实现自动适配
        mTraceTableChartView?.setMinimumHeight(mTraceTableChartViewMinHeight)
        mTraceChartContainer?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        mTraceChartContainer?.setMinimumHeight(0)
        mTraceChartContainer?.requestLayout()
    }

    /**
     * Clears trace rows, header, chart data and conclusion before a new trace; both trace start
     * paths also call resetPingView right after this.
     */
    private fun resetTraceView() {
        mTraceTableItems?.clear()
        mTraceTableView?.resetTableHeaderView(TraceTableItem.createTableHeader())
        mTraceResultChart?.resetData()
        mTraceConclusionLayout?.visibility = View.GONE
        resetTraceViewHeight()
    }

    /**
     * Treats a null LiveData value as false; isTracing(Boolean?) follows the same rule.
     */
    private fun isPinging(value: Boolean?): Boolean {
        return null != value && value
    }

    private fun isPinging(): Boolean {
        return isPinging(mTracePingViewModel.isPingingObservable?.value)
    }

    private fun isTracing(value: Boolean?): Boolean {
        return null != value && value
    }

    private fun isTracing(): Boolean {
        return isTracing(mTracePingViewModel.isTracingObservable?.value)
    }

    /**
     * Order of checks when idle: an empty host gives a toast, a failed markTraced gives a bad-host
     * toast, and a missing privilege opens the VIP dialog. The host is already marked before the
     * privilege check, and the privilege is used only after traceRoute has been called. When a
     * trace is running, the same button stops it.
     */
    fun onTraceBtnClick() {
        DensityUtils.hideKeyboard(requireActivity())

        mScrollView?.fullScroll(ScrollView.FOCUS_UP)
        if (!isTracing()) {
            // The host text is not trimmed here, so a value of only spaces passes the empty check
            // and is handed to markTraced.
            val hostName = mTraceIpEt?.text?.toString() ?: ""
            if (hostName.isEmpty()) {
                MnaContext.showToastById(R.string.trace_add_first)
                return
            }

            /* 如果成功，则不用给出提示，如果失败，则需要弹出无效地址提示 */
            if (!mTracePingViewModel.markTraced(hostName)) {
                MnaContext.showToastById(R.string.tab_speedtest_ping_host_bad)
                return
            }

            if (!PrivilegeManager.canUsePrivilege("trace")) {
                PrivilegeManager.showTimesLimitedBuyVipDialog("trace")
                return
            }

            mScrollView?.visibility = View.VISIBLE
            resetTraceView()
            resetPingView()
            val addr = mTracePingViewModel.getTraceAddr(hostName)
            mTracePingViewModel.traceRoute(addr)
            PrivilegeManager.usePrivilege("trace")
        } else {
            mTracePingViewModel.stopTraceRoute()
        }
    }

    private fun onPingBtnClick() {
        DensityUtils.hideKeyboard(requireActivity())

        mScrollView?.fullScroll(ScrollView.FOCUS_UP)
        if (!isPinging()) {
            /* 点击PING时需要获取输入框地址 */
            val inputSet = HashSet<String>()
            mClearableItems?.let {
                for (i in it.indices) {
                    val addr = it[i]?.clearableTv?.text.toString().trim { c -> c <= ' ' }
                    if (addr.isNotEmpty() && IpAddressUtils.isValidIp(addr)) {
                        if (inputSet.contains(addr)) {
                            MnaContext.showToastById(R.string.ping_same_add)
                            return
                        }
                        inputSet.add(addr)
                    }
                }
            }
            if (inputSet.isEmpty()) {
                MnaContext.showToastById(R.string.ping_add_first)
                return
            }

            resetPingView()
            mTracePingViewModel.ping(inputSet)
        } else {
            mTracePingViewModel.stopPing()
        }
    }

    /**
     * Hops numbered 0 or below are dropped. The chart uses zero-based x = hop - 1 and widens the
     * axis by 0.2 beyond any new x: hop 5 with a maximum of 3 gives x = 4 and a new maximum of
     * 4.2. The delay is truncated to an Int and passed as four equal values.
     */
    private fun showOnTrace(traceInfo: OnTraceInfo) {
        if (traceInfo.rawOnTraceInfo.currentHop <= 0) {
            return
        }

        val tableItem = TraceTableItem(traceInfo)
        mTraceTableItems?.add(tableItem)

        val x = tableItem.traceInfo.rawOnTraceInfo.currentHop - 1
        val max = mTraceResultChart?.xAxis?.axisMaximum ?: 0f
        if (max < x.toFloat()) {
            mTraceResultChart?.xAxis?.axisMaximum = x.toFloat() + abs(-0.2f)
        }
        val y = tableItem.traceInfo.rawOnTraceInfo.delayMills.toInt()
        mTraceResultChart?.addTraceDelay(x, y.toFloat(), y.toFloat(), y.toFloat(), y.toFloat())
        // The rotations repeat after every hop so that the chart follows the table's growing items
        // height; a height of 0 skips them.
        mTraceTableView?.getItemsHeight()?.let {
            if (it == 0) {
                return@let
            }
            mTraceResultChart?.let { chart ->
                WindowAlphaUtils.rotateChart(chart, -90f, mTraceChartContainer?.width
                        ?: 0, it)
            }
            mTraceResultChart?.let { chart -> WindowAlphaUtils.rotateChart(chart, 90f, it, mTraceChartContainer?.width ?: 0) }
        }
    }

    /**
     * A record without traceEnd is ignored entirely. Otherwise the final hops replace the streamed
     * rows, the height is adjusted and the conclusion is shown, while the chart keeps its streamed
     * points.
     */
    private fun showOnTraceEnd(traceRecord: TraceRecord) {
        val traceEndInfo = traceRecord.traceEnd ?: return
        invalidateTraceTableView(traceRecord)
        adjustTraceViewHeight()
        showTraceConclusion(traceEndInfo)

        MnaAppReviewManager.showByScene("routeTracing")
    }

    /**
     * Rebuilds the rows from hopsView instead of appending, so rows streamed during the trace
     * never appear twice.
     */
    private fun invalidateTraceTableView(traceRecord: TraceRecord) {
        mTraceTableItems?.clear()
        for (traceInfo in traceRecord.hopsView) {
            mTraceTableItems?.add(TraceTableItem(traceInfo))
        }
    }

    /**
     * Each side, intranet and extranet, is described only when its average, minimum and maximum
     * delay info are all present; otherwise its title and brief stay empty. The brief is formatted
     * with Locale.CHINA, and its arguments are the average color wrapped in single quotes, the
     * average delay and the standard delay truncated to an Int.
     */
    private fun showTraceConclusion(traceEndInfo: TraceEndInfo) {
        var detailBackgroundRes: Int
        var internalTitle: String
        var internalBrief: String

        var externalTitle: String
        var externalBrief: String
        mTraceConclusionLayout?.visibility = View.VISIBLE

        val conclusion = traceEndInfo.traceConclusion
        val internalConclusion = conclusion.intranet
        if (null != internalConclusion.avgDelayInfo
                && null != internalConclusion.minDelayInfo
                && null != internalConclusion.maxDelayInfo) {
            val avgDelayInfo = internalConclusion.avgDelayInfo

            internalTitle = MnaContext.getStringById(R.string.trace_intranet_delay_conclusion_prefix) + avgDelayInfo?.text
            internalBrief = String.format(Locale.CHINA,
                    MnaContext.getStringById(R.string.trace_intranet_avg_delay_desc_format),
                    "'" + avgDelayInfo!!.color + "'",
                    avgDelayInfo.delay,
                    internalConclusion.standardDelayMills.toInt())
        } else {
            internalTitle = ""
            internalBrief = ""
        }

        val externalConclusion = conclusion.extranet
        if (null != externalConclusion.avgDelayInfo
                && null != externalConclusion.minDelayInfo
                && null != externalConclusion.maxDelayInfo) {
            val avgDelayInfo = externalConclusion.avgDelayInfo

            externalTitle = MnaContext.getStringById(R.string.trace_extranet_delay_conclusion_prefix) + avgDelayInfo?.text
            externalBrief = String.format(Locale.CHINA,
                    MnaContext.getStringById(R.string.trace_extranet_avg_delay_desc_format),
                    "'" + avgDelayInfo!!.color + "'",
                    avgDelayInfo.delay,
                    externalConclusion.standardDelayMills.toInt())
        } else {
            externalTitle = ""
            externalBrief = ""
        }

        // The green background needs both sides to have an average color equal to the same
        // literal; a missing side or any other color gives the red one.
        detailBackgroundRes = if (internalConclusion.avgDelayInfo?.color == "#19E5D9"
                && externalConclusion.avgDelayInfo?.color == "#19E5D9") {
            R.mipmap.bg_router_result_background_green
        } else {
            R.mipmap.bg_router_result_background_red
        }

        mTraceConclusionDetail?.setBackgroundResource(detailBackgroundRes)
        mTraceConclusionInternalTitle?.text = internalTitle
        mTraceConclusionInternalDesc?.text = TextFactoryUtils.f(internalBrief)
        mTraceConclusionExternalTitle?.text = externalTitle
        mTraceConclusionExternalDesc?.text = TextFactoryUtils.f(externalBrief)
    }

    /**
     * Places a hop IP into the first free ping slot. A slot counts as free when its trimmed text
     * is empty or not a valid IP, so invalid text is overwritten. The call is refused with a toast
     * while pinging, for an empty IP, or when all four slots hold valid IPs.
     */
    private fun showOnAddIpToPing(ip: String?) {
        if (isPinging()) {
            MnaContext.showToastById(R.string.ping_running)
            return
        }

        if (TextUtils.isEmpty(ip)) {
            MnaContext.showToastById(R.string.ping_add_bad)
            return
        }

        val availableTvs = ArrayList<ClearableItem>()
        mClearableItems?.let {
            for (i in it.indices) {
                val addr = it[i]?.clearableTv?.text.toString().trim { c -> c <= ' ' }
                if (addr.isEmpty() || !IpAddressUtils.isValidIp(addr)) {
                    it[i]?.let { tv -> availableTvs.add(tv) }
                }
            }
        }

        if (availableTvs.isEmpty()) {
            MnaContext.showToastById(R.string.ping_too_much)
            return
        }

        val wantedTv = availableTvs.getOrNull(0)
        wantedTv?.clearableTv?.text = ip
        wantedTv?.clearableTv?.setTextColor(Color.parseColor("#2AEBEF"))
    }

    /**
     * Selects the IP first, then refreshes both the delay display and the result display.
     */
    private fun updatePingResultChart(ip: String) {
        mPingResultChart?.setSelectedIp(ip)
        mPingResultChart?.showDelayChange()
        mPingResultChart?.showDelayResultChange()
    }

    /**
     * Adapts one OnTraceInfo into a table row for TableView, and its companion builds the matching
     * three-column header.
     */
    private class TraceTableItem(val traceInfo: OnTraceInfo) : ListSource {
        companion object TableHeaderFactory {
            fun createTableHeader(): ItemList {
                val header = ArrayList<Item>(3)

                val numItem = Item(MnaContext.getStringById(R.string.trace_table_num), 2)
                header.add(numItem)

                val ipItem = Item(MnaContext.getStringById(R.string.trace_table_ip), 5)
                header.add(ipItem)

                val areaItem = Item(MnaContext.getStringById(R.string.trace_table_area), 4)
                header.add(areaItem)

                return ItemList(header)
            }
        }

        /**
         * Always returns three cells, hop number, IP and attribution, to match the header. Hops
         * without a valid delay show blank IP and area cells.
         */
        override val items: List<Any> get() {
            val list = ArrayList<Any>(3)

            list.add(traceInfo.rawOnTraceInfo.currentHop)
            if (traceInfo.isDelayValid()) {
                list.add(traceInfo.rawOnTraceInfo.ip)
                list.add(traceInfo.attribution.toDisplayText())
            } else {
                list.add("")
                list.add("")
            }

            return list
        }

        /**
         * Returns the delay level's colorString parsed to a color int. It stays -1 when the string
         * is empty or when parsing throws.
         */
        override val count: Int get() {
            var color = -1
            try {
                if ("" != traceInfo.getDelayLevel().colorString) {
                    color = Color.parseColor(traceInfo.getDelayLevel().colorString)
                }
            } catch (ignored: Exception) {
            }
            return color
        }
    }

}
