/*
 * Runs a DNS diagnosis screen. It shows the device's network facts, resolves a typed domain or
 * game name to IPv4 addresses, then pings that domain and lists the results. A click on the
 * resolve button starts background coroutines for resolution and then ping; their results go into
 * shared fields, and the screen is refreshed on the main thread. updateResultData rebuilds every
 * row from those fields each time it runs. The flags isResolving, isPinging and
 * dnsResolutionFailed decide what the ping and resolved-IP rows show, and a click while either
 * busy flag is set cancels the work instead. Resolved domains are kept in a short
 * SharedPreferences history that feeds the input's drop-down.
 */
package com.mitator.xspeed.base.speed.test.dns

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

import com.zallalia.android.framework.ui.BaseFragment
import com.mitator.xspeed.api.tools.MnaDns
import com.mitator.xspeed.base.ext.view.DropEditText
import com.mitator.xspeed.base.ping.DeletableAdapter
import com.mitator.xspeed.base.ping.TracePingExtrasProvider
import com.mitator.xspeed.base.speed.test.AppResources
import com.mitator.xspeed.base.speed.test.SpeedTestRootFragment
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.networkchange.NetworkChangeMonitor

import java.net.Inet4Address
import java.net.InetAddress
import java.util.regex.Pattern

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

import unnamed.AlertDialogHelper
import unnamed.CloudConnector
import unnamed.HttpDnsResolver
import unnamed.IpAddressUtils
import unnamed.KeyValueStore
import unnamed.LogHelper
import unnamed.NetworkFlags
import unnamed.PingHelper

class DNSDiagnosisFragment : BaseFragment() {
    private var searchBarContainer: View? = null
    private var searchEditText: DropEditText? = null
    private var resolveButton: TextView? = null
    private var resultScrollView: NestedScrollView? = null
    private var resultContainer: LinearLayout? = null
    private var dropEditAdapter: DeletableAdapter<String>? = null
    /**
     * Each coroutine runs in its own CoroutineScope that is not tied to the fragment's lifecycle,
     * so these handles are the only way to cancel the work; onDestroyView cancels all three.
     */
    private var dnsResolveJob: Job? = null
    private var pingJob: Job? = null
    private var networkInfoJob: Job? = null
    
    /**
     * While either flag is true, the resolve button acts as a cancel button. isPinging also makes
     * the ping row show the in-progress text, whatever pingDelay holds.
     */
    private var isResolving = false
    private var isPinging = false
    // 标记DNS解析是否失败（与isResolving分离，即使最终完成回调 isResolving 变为 false，也依然需要在数据页记录显示的失败状态）
    private var dnsResolutionFailed = false
    private var lastNetworkType: String? = null  // 记录上次的网络类型，用于检测变化
    
    /**
     * These display values start as "--", which is the placeholder every row shows when no value
     * is known. Several of them are written from the Default dispatcher in loadNetworkInfo and
     * read on the main thread in updateResultData.
     */
    private var networkType: String = "--"
    private var publicIP: String = "--"
    private var carrierName: String = "--"
    private var location: String = "--"
    /**
     * Rendered joined by "、" in a row that may wrap over several lines, or as "--" when the list
     * is empty.
     */
    private var ldnsServers: List<String> = emptyList()
    private var pingDelay: String = "--"
    /**
     * Written only on the main thread, when resolution finishes, is cancelled or the network
     * drops. The coroutine in startDNSResolution builds its own local list under the same name.
     */
    private var resolvedIPs: List<String> = emptyList()
    
    // 游戏名到域名的映射
    private var gameNameToDomainMap: Map<String, String> = emptyMap()
    /**
     * Holds the hostName values in endPoints order. Its first entry prefills the input, and the
     * whole list heads the drop-down, ahead of history entries.
     */
    private var gameNameList: List<String> = emptyList()

    // 历史记录存储
    private val dnsHistoryPreferences: SharedPreferences by lazy {
        // Because this is lazy, the context is only needed on first use, which is the history read
        // in setupDropEditAdapter during initView.
        requireContext().applicationContext.getSharedPreferences("Mna_DNS_Diagnosis_History", Context.MODE_PRIVATE)
    }
    
    companion object {
        /**
         * Under this key the history is stored as one string joined by DNS_HISTORY_SPLITTER. For
         * example, "a.com;b.com" reads back as [a.com, b.com].
         */
        private const val DNS_HISTORY_KEY = "dns_history"
        private const val DNS_HISTORY_SPLITTER = ";"
        /**
         * saveDomainToHistory keeps at most this many entries, newest first, and drops the oldest
         * once the list grows past it.
         */
        private const val MAX_HISTORY_COUNT = 10
    }

    override fun getLayoutID(): Int {
        return AppResources.LayoutRes.fragment_dns_diagnosis
    }

    /**
     * The order matters: view references must be bound before the search bar, default domains and
     * result rows use them. The network listener is registered last, after the first network load
     * has been started.
     */
    override fun initView(view: View) {
        super.initView(view)
        initViews(view)
        setupSearchBar()
        
        // 加载默认游戏名列表，并填充输入框
        loadDefaultDomains()
        
        // 加载网络信息
        loadNetworkInfo()
        
        setupNetworkChangeListener()
    }
    
    private fun initViews(view: View) {
        searchBarContainer = view.findViewById(AppResources.IdRes.search_bar_container)
        resultScrollView = view.findViewById(AppResources.IdRes.result_scroll_view)
        resultContainer = view.findViewById(AppResources.IdRes.result_container)
        searchEditText = view.findViewById(AppResources.IdRes.search_edit_text)
        resolveButton = view.findViewById(AppResources.IdRes.resolve_button)
    }
    
    private fun setupSearchBar() {
        // 点击：解析中则取消，否则开始解析
        resolveButton?.setOnClickListener { _ ->
            if (isResolving || isPinging) {
                cancelResolution()
                return@setOnClickListener
            }
            val searchText = searchEditText?.text?.toString()?.trim()
            if (searchText.isNullOrEmpty()) return@setOnClickListener
            resolveDomain(searchText)
        }
        
        searchEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })
    }
    
    // 支持取消操作
    private fun cancelResolution() {
        LogHelper.logDebug("[DNS诊断] 用户取消解析")
        dnsResolveJob?.cancel()
        pingJob?.cancel()
        dnsResolveJob = null
        pingJob = null
        
        isResolving = false
        isPinging = false
        dnsResolutionFailed = false
        resolvedIPs = emptyList()
        pingDelay = "--"
        
        val resolveText = getString(AppResources.StringRes2.tab_speedtest_dns_resolve)
        updateButtonState(resolveText, true)
        updateResultData()
    }
    
    /**
     * associate keeps the last traceAddress when two endpoints share a hostName. With no endpoints
     * the input stays empty, but the drop-down is still built from history alone.
     */
    private fun loadDefaultDomains() {
        val endPoints = TracePingExtrasProvider.endPoints
        val domainMap = endPoints.associate { it.hostName to it.traceAddress }
        gameNameToDomainMap = domainMap
        val gameNames = endPoints.map { it.hostName }
        gameNameList = gameNames
        if (gameNameList.isNotEmpty()) {
            searchEditText?.setText(gameNameList[0])
        }
        setupDropEditAdapter()
    }
    
    /**
     * Makes a blocking cloud request, so it must run off the main thread; loadNetworkInfo calls it
     * on the Default dispatcher. It returns "--" for an empty or private IP, a non-zero errno at
     * either level, an empty rsp_provinces, or any exception.
     */
    private fun getIPLocation(ip: String): String {
        if (ip.isEmpty() || isInnerIP(ip)) return "--"
        return try {
            val reqJson = JSONObject().apply { put("req_ips", ip) }
            val ret = CloudConnector.requestDefault(reqJson)
            if (ret.errno == 0) {
                val json = JSONObject(ret.json)
                if (json.optInt("errno", -1) == 0) json.optString("rsp_provinces", "").takeIf { it.isNotEmpty() } ?: "--"
                else "--"
            } else "--"
        } catch (e: Exception) {
            e.printStackTrace()
            "--"
        }
    }
    
    private fun isInnerIP(ip: String): Boolean {
        return try {
            val parts = ip.split(".")
            // Anything that is not four dot-separated parts, such as an IPv6 address, counts as
            // not private. A non-numeric part throws NumberFormatException, which the catch turns
            // into false.
            if (parts.size != 4) return false
            val ipValue = (parts[0].toInt() shl 24) or (parts[1].toInt() shl 16) or
                        (parts[2].toInt() shl 8) or parts[3].toInt()
            // 10.0.0.0/8
            if (ipValue ushr 24 == 10) return true
            // 192.168.0.0/16
            if (ipValue ushr 16 == (192 shl 8 or 168)) return true
            // 172.16.0.0/12
            if (ipValue ushr 20 == (172 shl 4 or 1)) return true
            false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
    
    private fun isValidDomain(domain: String): Boolean {
        if (domain.isEmpty()) return false
        val trimmedDomain = domain.trim()
        if (trimmedDomain.isEmpty()) return false
        if (trimmedDomain.startsWith(".") || trimmedDomain.endsWith(".")) return false
        if (trimmedDomain.contains("..")) return false
        if (!trimmedDomain.contains(".")) return false
        val domainPattern = Pattern.compile("^([a-zA-Z0-9]([a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9])?\\.)+[a-zA-Z]{2,}$")
        return domainPattern.matcher(trimmedDomain).matches()
    }
    
    private fun loadNetworkInfo() {
        // A network change starts a fresh load; the earlier one is cancelled so only one is tracked.
        networkInfoJob?.cancel()
        // Runs on the Default dispatcher because NetworkFlags, KeyValueStore, MnaDns and the IP
        // location lookup are called directly in this coroutine.
        networkInfoJob = CoroutineScope(Dispatchers.Default).launch {
            val context = MnaContext.getAppContext()
            val status = NetworkFlags.getNetworkState(context)
            val currentNetworkType = getNetworkTypeString(status)
            // lastNetworkType is null on the first load, so needReload is only true on later loads
            // whose type string differs. The flag only controls the log line below.
            val needReload = lastNetworkType != null && lastNetworkType != currentNetworkType
            lastNetworkType = currentNetworkType
            networkType = currentNetworkType
            
            // With no usable network, every network fact and any resolve or ping result is
            // cleared. Running jobs are cancelled on the main thread and the button is reset. The
            // load then stops, so no stale IP or location stays on screen.
            if (!NetworkFlags.isNetworkAvailable(status)) {
                LogHelper.logDebug("[DNS诊断] 网络未连接，清空网络信息")
                withContext(Dispatchers.Main) {
                    publicIP = "--"
                    carrierName = "--"
                    location = "--"
                    ldnsServers = emptyList()
                    resolvedIPs = emptyList()
                    pingDelay = "--"
                    dnsResolutionFailed = false
                    isResolving = false
                    isPinging = false
                    dnsResolveJob?.cancel()
                    pingJob?.cancel()
                    dnsResolveJob = null
                    pingJob = null
                    val resolveText = getString(AppResources.StringRes2.tab_speedtest_dns_resolve)
                    updateButtonState(resolveText, true)
                    updateResultData()
                }
                return@launch
            }
            
            if (needReload) LogHelper.logDebug("[DNS诊断] 网络类型变化，重新加载网络信息")
            
            publicIP = KeyValueStore.getString("userClientIP", "") ?: "--"
            if (publicIP.isEmpty() || publicIP == "0.0.0.0") publicIP = "--"
            
            val userClientInfo = KeyValueStore.getString("userClientInfo", "")
            carrierName = parseCarrierFromClientInfo(userClientInfo)
            
            ldnsServers = MnaDns.getSystemDnsServers(context)
            
            // The screen is refreshed once before the location lookup, so the local facts show
            // while the cloud request is still pending.
            withContext(Dispatchers.Main) {
                updateResultData()
            }
            
            // IP需要去IP库查询
            if (publicIP.isNotEmpty() && publicIP != "--" && publicIP != "0.0.0.0") {
                // Only a known public IP is looked up. The result then triggers a second refresh;
                // the else branch resets the location without refreshing.
                location = getIPLocation(publicIP)
                withContext(Dispatchers.Main) {
                    updateResultData()
                }
            } else {
                location = "--"
            }
        }
    }
    
    /**
     * Reads the second "/"-separated field of the stored client info. For example, "x/CarrierA/y"
     * gives "CarrierA", while a single field, an empty second field or "Unknown" gives "--".
     */
    private fun parseCarrierFromClientInfo(clientInfo: String?): String {
        if (clientInfo.isNullOrEmpty()) return "--"
        val parts = clientInfo.split("/")
        if (parts.size >= 2) {
            val operator = parts[1].trim()
            if (operator.isNotEmpty() && operator != "Unknown") return operator
        }
        return "--"
    }
    
    private fun getNetworkTypeString(networkState: Int): String {
        return when (networkState) {
            1 -> "2G"
            2 -> "3G"
            3 -> "4G"
            4 -> "WiFi"
            5 -> "WiFi+4G"
            6 -> "WiFi+WiFi"
            7 -> "5G"
            else -> "未知"
        }
    }
    
    /**
     * Removes all rows and inflates a fresh set from the current fields each time, so the caller
     * only needs to change fields and call this on the main thread. The rows are always in the
     * same order, and the device model row is last.
     */
    private fun updateResultData() {
        val container = resultContainer ?: return
        container.removeAllViews()
        
        val ldnsDisplay = if (ldnsServers.isNotEmpty()) ldnsServers.joinToString("、") else "--"
        val resolvingText = getString(AppResources.StringRes2.tab_speedtest_dns_resolving)
        // The busy flag wins over the stored delay, so a running ping shows the in-progress text
        // even though startPing also writes that text into pingDelay.
        val pingDisplay = when {
            isPinging -> resolvingText
            pingDelay.isNotEmpty() && pingDelay != "--" -> pingDelay
            else -> "--"
        }
        
        // The in-progress text and "--" give null here, so the ping row only gets a colour once a
        // real delay is known.
        val pingDelayInt = parsePingDelayValue(pingDisplay)
        
        val resultItems = listOf(
            getString(AppResources.StringRes2.tab_speedtest_dns_network_type) to networkType,
            getString(AppResources.StringRes2.tab_speedtest_dns_public_ip) to publicIP,
            getString(AppResources.StringRes2.tab_speedtest_dns_public_operator) to carrierName,
            getString(AppResources.StringRes2.tab_speedtest_dns_public_location) to location,
            getString(AppResources.StringRes2.tab_speedtest_dns_ldns_server) to ldnsDisplay,
            getString(AppResources.StringRes2.tab_speedtest_dns_ping_delay) to pingDisplay,
            getString(AppResources.StringRes2.tab_speedtest_dns_resolved_ip) to "",
            getString(AppResources.StringRes2.tab_speedtest_dns_os) to "Android ${Build.VERSION.RELEASE}",
            getString(AppResources.StringRes2.tab_speedtest_dns_device_model) to Build.MODEL
        )
        
        // Each row is matched to its special handling by comparing its title with the localized
        // string, not by its position in the list.
        resultItems.forEachIndexed { index, (title, value) ->
            val isLast = index == resultItems.size - 1
            // Ping 延迟根据时延阈值设置字体颜色：>100 红色，>0 绿色，其他默认颜色
            val isPingDelay = title == getString(AppResources.StringRes2.tab_speedtest_dns_ping_delay)
            // 解析后IP列表：支持多IP、可点击跳转、独立样式
            val isResolvedIP = title == getString(AppResources.StringRes2.tab_speedtest_dns_resolved_ip)
            // ldns服务器：支持多个IP换行显示
            val isLdnsServer = title == getString(AppResources.StringRes2.tab_speedtest_dns_ldns_server)
            // The failure flag only affects the resolved-IP row; every other row is passed false.
            val isResolutionFailed = isResolvedIP && dnsResolutionFailed
            
            when {
                isResolvedIP -> {
                    // 解析后IP：使用独立函数添加，支持多IP、可点击、独立样式
                    addResolvedIPItem(title, isLast, isResolutionFailed)
                }
                isPingDelay -> {
                    // Ping 延迟：支持时延颜色显示
                    addResultItem(title, value, isLast, isResolutionFailed = false, pingDelayInt = pingDelayInt, allowMultiLine = false)
                }
                isLdnsServer -> {
                    // ldns服务器：支持多个IP换行显示
                    addResultItem(title, value, isLast, isResolutionFailed = false, pingDelayInt = null, allowMultiLine = true)
                }
                else -> {
                    // 其他字段：使用标准函数添加
                    addResultItem(title, value, isLast, isResolutionFailed = false, pingDelayInt = null, allowMultiLine = false)
                }
            }
        }
    }
    
    /**
     * Strips "ms" and parses what remains. For example, "35ms" gives 35, while the in-progress
     * text, "--", an empty string or non-numeric text give null.
     */
    private fun parsePingDelayValue(pingDelayValue: String): Int? {
        val resolvingText = getString(AppResources.StringRes2.tab_speedtest_dns_resolving)
        if (pingDelayValue.isEmpty() || pingDelayValue == "--" || pingDelayValue == resolvingText) return null
        return try { pingDelayValue.replace("ms", "").trim().toIntOrNull() } catch (e: Exception) { null }
    }
    
    /**
     * Inflates one title–value row into resultContainer. allowMultiLine lets the value wrap to 10
     * lines without an ellipsis. pingDelayInt picks a colour by threshold, and isLast hides the
     * divider under the final row.
     */
    private fun addResultItem(title: String, value: String, isLast: Boolean = false,
                               isResolutionFailed: Boolean = false, pingDelayInt: Int? = null,
                               allowMultiLine: Boolean = false) {
        val container = resultContainer ?: return
        
        val layoutInflater = layoutInflater
        val itemView = layoutInflater.inflate(AppResources.LayoutRes.item_dns_result, container, false)
        
        val resultTitle = itemView.findViewById<TextView>(AppResources.IdRes.result_title)
        val resultValue = itemView.findViewById<TextView>(AppResources.IdRes.result_value)
        val resultDivider = itemView.findViewById<View>(AppResources.IdRes.result_divider)
        
        // 找到内层的LinearLayout用于调整高度
        val itemLayout = (itemView as? ViewGroup)?.let { root ->
            if (root.childCount > 0) {
                root.getChildAt(0) as? LinearLayout
            } else null
        }
        
        resultTitle?.text = title
        resultValue?.text = value
        
        // 最小高度44dp
        val minHeightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44f, resources.displayMetrics).toInt()
        
        // 根据字段类型设置显示方式
        resultValue?.let { valueView ->
            // 设置文字靠右显示
            valueView.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            // 设置最小高度44dp
            valueView.minHeight = minHeightPx
            
            if (allowMultiLine) {
                // ldns服务器：允许多行显示，不折叠，不省略
                valueView.isSingleLine = false
                valueView.maxLines = 10  // 允许最多显示10行
                valueView.ellipsize = null  // 不省略，完整显示
            }
        }
        
        // With a wrapping value, the row's fixed height is replaced by WRAP_CONTENT with a 44dp
        // minimum, so several LDNS servers can push the row taller.
        if (allowMultiLine) {
            // 调整布局高度为自适应
            itemLayout?.layoutParams?.height = LinearLayout.LayoutParams.WRAP_CONTENT
            itemLayout?.minimumHeight = minHeightPx
        }
        
        // Ping 延迟字体颜色：>100 红色，>0 绿色，其他默认颜色
        if (pingDelayInt != null && resultValue != null) {
            // For example, 120 takes the first colour, 35 takes the second, and 0 or a negative
            // value takes the default text colour. A ping colour takes precedence over the failure
            // colour.
            when {
                pingDelayInt > 100 -> resultValue.setTextColor(0xFFE53155.toInt())
                pingDelayInt > 0 -> resultValue.setTextColor(0xFF25AF4E.toInt())
                else -> resultValue.setTextColor(0xFFC5D1E3.toInt())
            }
        } else if (isResolutionFailed && resultValue != null) {
            // 解析后IP失败时：红色字体
            resultValue.setTextColor(0xFFE53155.toInt())
        }
        
        if (isLast && resultDivider != null) resultDivider.visibility = View.GONE
        
        resultContainer?.addView(itemView)
    }
    
    /**
     * Builds the resolved-IP row. Its text comes from the busy and failure flags and resolvedIPs,
     * and each resolved IP becomes a tappable link that opens the trace tab for that address.
     */
    private fun addResolvedIPItem(title: String, isLast: Boolean, isResolutionFailed: Boolean) {
        val container = resultContainer ?: return
        
        val layoutInflater = layoutInflater
        val itemView = layoutInflater.inflate(AppResources.LayoutRes.item_dns_result, container, false)
        
        val resultTitle = itemView.findViewById<TextView>(AppResources.IdRes.result_title)
        val resultValue = itemView.findViewById<TextView>(AppResources.IdRes.result_value)
        val resultDivider = itemView.findViewById<View>(AppResources.IdRes.result_divider)
        
        // 找到内层的LinearLayout用于设置最小高度
        val itemLayout = (itemView as? ViewGroup)?.let { root ->
            if (root.childCount > 0) {
                root.getChildAt(0) as? LinearLayout
            } else null
        }
        
        resultTitle?.text = title
        
        // The order decides ties: an empty list while resolving shows the in-progress text, and
        // after that the failure text, the joined IPs or "--".
        val displayText = when {
            isResolving && resolvedIPs.isEmpty() -> getString(AppResources.StringRes2.tab_speedtest_dns_resolving)
            isResolutionFailed -> getString(AppResources.StringRes2.tab_speedtest_dns_resolution_failed)
            resolvedIPs.isNotEmpty() -> resolvedIPs.joinToString("、")
            else -> "--"
        }
        
        // Without a value view the row is neither styled nor added to the container.
        if (resultValue == null) return
        
        resultValue.let { valueView ->
            // 设置文字靠右显示
            valueView.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            // 设置最小高度44dp
            val minHeightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44f, resources.displayMetrics).toInt()
            valueView.minHeight = minHeightPx
            // 支持多IP换行显示
            valueView.isSingleLine = false
            // 允许最多显示10行
            valueView.maxLines = 10
            // 不省略，完整显示
            valueView.ellipsize = null
            // 调整布局高度为自适应
            itemLayout?.layoutParams?.height = LinearLayout.LayoutParams.WRAP_CONTENT
            itemLayout?.minimumHeight = minHeightPx
            
            if (isResolutionFailed) {
                // DNS解析失败时：显示失败文案，红色字体，不可点击
                valueView.text = displayText
                valueView.setTextColor(0xFFE53155.toInt())
            } else if (resolvedIPs.isNotEmpty()) {
                // 解析成功时：IP带下划线和颜色，可点击跳转
                val spannable = SpannableString(displayText)
                var currentPosition = 0
                
                resolvedIPs.forEach { ip ->
                    val startIndex = displayText.indexOf(ip, currentPosition)
                    if (startIndex >= 0) {
                        val endIndex = startIndex + ip.length
                        
                        // 设置下划线样式和颜色
                        val blueColor = 0xFF00B9B9.toInt()
                        spannable.setSpan(
                            ForegroundColorSpan(blueColor),
                            startIndex,
                            endIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        spannable.setSpan(
                            UnderlineSpan(),
                            startIndex,
                            endIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        
                        // 设置点击事件
                        spannable.setSpan(
                            object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    navigateToTraceRouterWithIP(ip)
                                }
                                
                                // Overridden so the link keeps this colour with an underline, and
                                // does not take the default link colour applied by the
                                // ClickableSpan.
                                override fun updateDrawState(ds: TextPaint) {
                                    ds.color = blueColor
                                    ds.isUnderlineText = true
                                }
                            },
                            startIndex,
                            endIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        
                        currentPosition = endIndex
                    }
                }
                
                valueView.text = spannable
                valueView.setTextColor(0xFFC5D1E3.toInt())
                // LinkMovementMethod is needed for ClickableSpan.onClick to fire on taps inside a
                // plain TextView.
                valueView.movementMethod = LinkMovementMethod.getInstance()
                valueView.isClickable = true
                valueView.isFocusable = true
            } else {
                valueView.text = displayText
                valueView.setTextColor(0xFFC5D1E3.toInt())
            }
        }
        
        if (isLast && resultDivider != null) resultDivider.visibility = View.GONE
        
        resultContainer?.addView(itemView)
    }
    
    /**
     * Does nothing for an empty or invalid IP. Otherwise it walks up the parent fragments to the
     * nearest SpeedTestRootFragment and asks it to switch to the trace tab with this IP; if there
     * is none, the tap is ignored.
     */
    private fun navigateToTraceRouterWithIP(ip: String) {
        if (ip.isEmpty() || !IpAddressUtils.isValidIp(ip)) return
        var parentFrag: androidx.fragment.app.Fragment? = parentFragment
        while (parentFrag != null && parentFrag !is SpeedTestRootFragment) {
            parentFrag = parentFrag.parentFragment
        }
        if (parentFrag is SpeedTestRootFragment) {
            parentFrag.switchToTraceTab(ip)
        }
    }
    
    /**
     * The coroutines run in standalone scopes, so without these cancels they would keep running
     * after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        dnsResolveJob?.cancel()
        pingJob?.cancel()
        networkInfoJob?.cancel()
    }
    
    private fun setupNetworkChangeListener() {
        // Bound to viewLifecycleOwner, so callbacks stop with the view. Each network change
        // restarts loadNetworkInfo, which cancels any load still running.
        NetworkChangeMonitor.observeNetworkChange(viewLifecycleOwner)
            { event ->
                LogHelper.logDebug("[DNS诊断] 网络状态变化: preNet=${event.previousNetworkType}, curNet=${event.localNetworkType}")
                loadNetworkInfo()
            }
    }

    // 下拉列表适配器设置
    private fun setupDropEditAdapter() {
        // The adapter is created empty and filled with game names first, then history. An entry
        // found in both lists appears twice.
        val context = requireContext()
        dropEditAdapter = DeletableAdapter(context, emptyList())
        
        // 数据源：默认游戏名列表 + 历史记录
        val history = getDnsHistory()
        val adapterData = mutableListOf<String>()
        adapterData.addAll(gameNameList)
        adapterData.addAll(history)
        
        dropEditAdapter?.setItems(adapterData)
        searchEditText?.setAdapter(dropEditAdapter)
        searchEditText?.setDropDownBackgroundDrawable(
            ContextCompat.getDrawable(context, com.mitator.xspeed.base.ping.R.drawable.deletable_listview_bg)
        )
        searchEditText?.setDropDownVerticalOffset(30)
    }
    
    /**
     * Empty segments are filtered out, so a stored empty string or a stray splitter gives no blank
     * entries.
     */
    private fun getDnsHistory(): List<String> {
        val history = dnsHistoryPreferences.getString(DNS_HISTORY_KEY, "") ?: ""
        return if (history.isEmpty()) emptyList()
        else history.split(DNS_HISTORY_SPLITTER).filter { it.isNotEmpty() }
    }
    
    // 保存域名到历史记录：去重后置顶，超出上限时移除最后一条
    private fun saveDomainToHistory(domain: String) {
        // Moves the domain to the front, removing any earlier copy. For example, saving "b" into
        // [a, b, c] gives [b, a, c], and saving a new domain into a full list of 10 gives 11, so
        // the last entry is dropped. The drop-down is then refilled from the saved list.
        if (domain.isEmpty()) return
        val trimmedDomain = domain.trim()
        if (trimmedDomain.isEmpty()) return
        val history = getDnsHistory().toMutableList()
        if (history.contains(trimmedDomain)) history.remove(trimmedDomain)
        history.add(0, trimmedDomain)
        if (history.size > MAX_HISTORY_COUNT) {
            history.removeAt(history.size - 1)
        }
        dnsHistoryPreferences.edit()
            .putString(DNS_HISTORY_KEY, TextUtils.join(DNS_HISTORY_SPLITTER, history))
            .apply()
        
        val adapterData = mutableListOf<String>()
        adapterData.addAll(gameNameList)
        adapterData.addAll(history)
        dropEditAdapter?.setItems(adapterData)
        LogHelper.logDebug("[DNS诊断] 已保存域名到历史记录: $trimmedDomain")
    }
    
    // 触发解析流程：先将游戏名映射为域名，再校验并开始解析
    private fun resolveDomain(domain: String) {
        if (domain.isEmpty()) {
            LogHelper.logDebug("[DNS诊断] 域名为空")
            return
        }
        val trimmedDomain = domain.trim()
        LogHelper.logDebug("[DNS诊断] 开始解析域名: $trimmedDomain")
        
        if (IpAddressUtils.isValidIp(trimmedDomain)) {
            LogHelper.logDebug("[DNS诊断] 输入的是IP地址，不允许")
            showInvalidDomainAlert()
            return
        }
        
        // 将游戏名映射为域名，未找到时使用原始输入
        val mappedDomain = mapGameNameToDomain(trimmedDomain) ?: trimmedDomain
        LogHelper.logDebug("[DNS诊断] 映射后的域名: $mappedDomain (原始输入: $trimmedDomain)")
        
        if (!isValidDomain(mappedDomain)) {
            LogHelper.logDebug("[DNS诊断] 域名格式无效: $mappedDomain")
            showInvalidDomainAlert()
            return
        }
        
        // 取消进行中的解析与Ping
        dnsResolveJob?.cancel()
        pingJob?.cancel()
        
        isResolving = true
        isPinging = false
        dnsResolutionFailed = false
        resolvedIPs = emptyList()
        pingDelay = "--"
        
        val resolvingText = getString(AppResources.StringRes2.tab_speedtest_dns_resolving)
        updateButtonState(resolvingText, true)
        updateResultData()
        startDNSResolution(mappedDomain)
    }
    
    // 游戏名映射为域名：先查本地映射表，再通过反射查询TracePingModel
    private fun mapGameNameToDomain(gameName: String): String? {
        if (gameName.isEmpty()) return null
        LogHelper.logDebug("[DNS诊断] 尝试映射游戏名: $gameName")
        
        // 尝试从 Map 中查找本地条目
        gameNameToDomainMap[gameName]?.let {
            if (it.isNotEmpty()) {
                LogHelper.logDebug("[DNS诊断] 从本地映射表找到: $gameName -> $it")
                return it
            }
        }
        LogHelper.logDebug("[DNS诊断] 本地映射表未找到: $gameName，映射表大小: ${gameNameToDomainMap.size}")
        
        // 通过反射调用TracePingModel查询
        try {
            val modelClass = Class.forName("com.mitator.xspeed.base.ping.TracePingModel")
            val instanceMethod = modelClass.getMethod("getInstance")
            val model = instanceMethod.invoke(null)
            val getUrlMethod = modelClass.getMethod("getUrl", String::class.java)
            val domain = getUrlMethod.invoke(model, gameName) as? String
            if (domain?.isNotEmpty() == true) {
                LogHelper.logDebug("[DNS诊断] 从TracePingModel找到: $gameName -> $domain")
                return domain
            }
        } catch (e: Exception) {
            LogHelper.logDebug("[DNS诊断] TracePingModel不存在或调用失败: ${e.message}")
        }
        
        LogHelper.logDebug("[DNS诊断] 游戏名映射失败: $gameName")
        return null
    }
    
    private fun showInvalidDomainAlert() {
        val context = requireContext()
        val message = getString(AppResources.StringRes2.tab_speedtest_dns_invalid_domain)
        val confirmText = getString(AppResources.StringRes2.tab_speedtest_dns_confirm)
        AlertDialogHelper.showAlert(
            context, null, message, confirmText, true, null
        )
    }
    
    /**
     * Tries three lookups in turn, each only when the earlier ones found no address: InetAddress
     * (IPv4 results only), then HttpDnsResolver's v4 list, then IpAddressUtils for a single
     * address. The outcome is published on the main thread; success saves the domain to history
     * and starts the ping.
     */
    private fun startDNSResolution(domain: String) {
        dnsResolveJob = CoroutineScope(Dispatchers.Default).launch {
            try {
                LogHelper.logDebug("[DNS诊断] 开始DNS解析: $domain")
                val context = MnaContext.getAppContext()
                
                // 解析得到的IPv4地址
                val resolvedIPs = mutableListOf<String>()
                
                // 方法1: 使用InetAddress直接解析（返回所有IPv4地址）
                try {
                    val addresses = InetAddress.getAllByName(domain)
                    for (address in addresses) {
                        if (address is Inet4Address) {
                            val ip = address.hostAddress
                            if (!ip.isNullOrEmpty() && IpAddressUtils.isValidIp(ip)) {
                                resolvedIPs.add(ip)
                            }
                        }
                    }
                    LogHelper.logDebug("[DNS诊断] InetAddress.getAllByName解析结果: ${resolvedIPs.size}个IPv4地址")
                } catch (e: Exception) {
                    LogHelper.logInfo("[DNS诊断] InetAddress.getAllByName解析异常: ${e.message}")
                    e.printStackTrace()
                }
                
                // 方法2: 如果InetAddress解析失败，尝试使用DnsService（可能返回多个IP）
                if (resolvedIPs.isEmpty()) {
                    LogHelper.logDebug("[DNS诊断] InetAddress解析失败，尝试使用DnsService")
                    try {
                        val dnsResult = HttpDnsResolver.resolveOnNetwork(
                            context, domain, null
                        )
                        // DnsService可能返回多个IP，添加所有IPv4地址
                        resolvedIPs.addAll(dnsResult.v4Ips)
                        LogHelper.logDebug("[DNS诊断] DnsService解析结果: v4Ips=${dnsResult.v4Ips.size}, v6Ips=${dnsResult.v6Ips.size}")
                    } catch (e: Exception) {
                        LogHelper.logInfo("[DNS诊断] DnsService解析异常: ${e.message}")
                        e.printStackTrace()
                    }
                }
                
                // 方法3: 如果DnsService解析失败，尝试使用IpUtils
                if (resolvedIPs.isEmpty()) {
                    LogHelper.logDebug("[DNS诊断] DnsService解析失败，尝试使用IpUtils")
                    try {
                        val dnsResult = IpAddressUtils.getIpByHost(domain)
                        if (!dnsResult.isNullOrEmpty() && IpAddressUtils.isValidIp(dnsResult)) {
                            resolvedIPs.add(dnsResult)
                            LogHelper.logDebug("[DNS诊断] IpUtils解析成功: $dnsResult")
                        } else {
                            LogHelper.logDebug("[DNS诊断] IpUtils解析失败: $dnsResult")
                        }
                    } catch (e: Exception) {
                        LogHelper.logInfo("[DNS诊断] IpUtils解析异常: ${e.message}")
                        e.printStackTrace()
                    }
                }
                
                withContext(Dispatchers.Main) {
                    isResolving = false
                    
                    if (resolvedIPs.isEmpty()) {
                        // 解析失败
                        LogHelper.logDebug("[DNS诊断] DNS解析失败: $domain")
                        dnsResolutionFailed = true
                        // The failure flag is set here and kept after isResolving goes false, so
                        // the row keeps showing the failure text. The button returns to its
                        // resolve text, and no ping is started.
                        this@DNSDiagnosisFragment.resolvedIPs = emptyList()
                        
                        val resolveText = getString(AppResources.StringRes2.tab_speedtest_dns_resolve)
                        updateButtonState(resolveText, true)
                        updateResultData()
                    } else {
                        // 解析成功，继续Ping
                        LogHelper.logDebug("[DNS诊断] DNS解析成功: $domain -> ${resolvedIPs.joinToString(", ")}")
                        dnsResolutionFailed = false
                        this@DNSDiagnosisFragment.resolvedIPs = resolvedIPs
                        
                        updateResultData()
                        saveDomainToHistory(domain)  // 保存到历史记录
                        startPing(domain)
                    }
                }
            } catch (e: Exception) {
                LogHelper.logInfo("[DNS诊断] DNS解析异常: ${e.message}")
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    isResolving = false
                    dnsResolutionFailed = true
                    // The local list is out of scope in this catch block, so this assignment
                    // clears the field.
                    resolvedIPs = emptyList()
                    
                    val resolveText = getString(AppResources.StringRes2.tab_speedtest_dns_resolve)
                    updateButtonState(resolveText, true)
                    updateResultData()
                }
            }
        }
    }
    
    /**
     * Must run on the main thread, because it updates the screen before launching;
     * startDNSResolution calls it from its main-thread block. Both success and failure clear
     * isPinging and restore the button text.
     */
    private fun startPing(domain: String) {
        isPinging = true
        pingDelay = getString(AppResources.StringRes2.tab_speedtest_dns_resolving)
        updateResultData()
        
        pingJob = CoroutineScope(Dispatchers.Default).launch {
            try {
                val delay = PingHelper.ping(domain, 3)
                withContext(Dispatchers.Main) {
                    isPinging = false
                    // Only a positive delay is shown, formatted as "Nms" so that
                    // parsePingDelayValue can read it back. For example, 42 becomes "42ms"; zero
                    // or a negative value shows "--".
                    if (delay > 0) {
                        // Ping成功
                        pingDelay = "${delay}ms"
                    } else {
                        // Ping失败
                        pingDelay = "--"
                    }
                    // 按钮恢复默认状态（Ping测试完成，无论成功失败都恢复）
                    val resolveText = getString(AppResources.StringRes2.tab_speedtest_dns_resolve)
                    updateButtonState(resolveText, true)
                    updateResultData()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    isPinging = false
                    pingDelay = "--"
                    // 按钮恢复默认状态
                    val resolveText = getString(AppResources.StringRes2.tab_speedtest_dns_resolve)
                    updateButtonState(resolveText, true)
                    updateResultData()
                }
            }
        }
    }
    
    /**
     * Only the text changes here. The button stays enabled and clickable in every state, so the
     * same click can cancel the running work.
     */
    private fun updateButtonState(text: String, enabled: Boolean) {
        resolveButton?.text = text
        // 按钮始终可点击，用于文本切换
        resolveButton?.isEnabled = true
        resolveButton?.isClickable = true
    }
}
