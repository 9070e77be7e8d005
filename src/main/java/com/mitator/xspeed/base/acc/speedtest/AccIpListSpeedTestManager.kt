/*
 * Periodically measures the delay to each server endpoint in a list over four sockets, a direct
 * and a forward socket for each of the wifi and 4g paths, and reports the collected delays.
 * start() stores the list, opens the sockets in initFd and registers SpeedTestTask with
 * LoginReporter. Each task run may report first, then increments testIndex and calls
 * executeSpeedTest. That call hands probe loops to BackgroundExecutor, and the loops write delays
 * into speedRecords under "ip:port" and the round index. reportSpeedData turns rounds 1..testIndex
 * into snapshots, removes them, resets the index and sends them off-thread, with isReporting
 * blocking overlap. stop() reports once more, cancels the task, closes the sockets and resets
 * state; only start, stop and updateIpList hold the object lock.
 */
package com.mitator.xspeed.base.acc.speedtest

import com.mitator.xspeed.base.acc.accsummary.AccSummaryReportRepository
import com.mitator.xspeed.base.acc.manager.AccelerateManager
import com.mitator.xspeed.core.MnaContext
import com.talrolor.mnanetcomm.wrapper.NetComm
import com.talrolor.mnavpncomm.wrapper.VpnComm
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import unnamed.BackgroundExecutor
import unnamed.GameReporter
import unnamed.IpAddressUtils
import unnamed.LogHelper
import unnamed.LoginReporter
import unnamed.MobileNetworkMonitor
import unnamed.NetworkBinder
import unnamed.NetworkFlags
import unnamed.BaseTask as PeriodicTask

/**
 * Description:加速服务器IP测速管理类
 */
object AccIpListSpeedTestManager {
    
    private const val TAG = "AccIpListSpeedTestManager:::"
    /**
     * Name used to register the task with LoginReporter and to cancel it in stop();
     * SpeedTestTask.getTaskName returns it, so both must stay the same.
     */
    private const val TASK_NAME = "acc_ip_list_speed_test_task"

    /**
     * Written over both wifi delays of a probe when NetworkFlags reports Wi‑Fi unavailable,
     * replacing whatever the probe measured.
     */
    const val MIAN_CHANNEL_NOT_EXIST_DELAY_VALUE = 502
    /**
     * Written over both 4g delays of a probe when MobileNetworkMonitor reports mobile unavailable.
     */
    const val AUX_CHANNEL_NOT_EXIST_DELAY_VALUE = 503
    /**
     * Starting value of each probe result, and the value kept when a delay call throws.
     */
    private const val EXCEPTION_DELAY_VALUE = 504
    /**
     * Fills rounds with no stored result at report time, and is the base for negative probe
     * results: a result of -3 becomes 505 - (-3) = 508, so every negative result maps above 505.
     */
    private const val SEQ_NOT_FIND_DELAY_VALUE = 505
    /**
     * Default round interval; the task period is twice this value (see
     * SpeedTestTask.getMyInterval).
     */
    private const val SPEED_TEST_INTERVAL_SECONDS = 30
    /**
     * checkAndReport compares elapsed milliseconds against 900 * 1000 = 900000.
     */
    private const val REPORT_INTERVAL_SECONDS = 15 * 60 // 15分钟上报一次

    const val SPEED_TEST_TYPE = 1
    const val SPEED_TEST_CONTENT = "SpeedTest"
    
    /**
     * Set true only at the end of start() and false only at the end of stop(), both synchronized;
     * isRunning() reads it without the lock.
     */
    private var isRunning = false
    
    fun isRunning() = this.isRunning

    /**
     * Equality covers ip, port and tag, and updateIpList relies on it to compare lists. Records
     * are keyed by ip and port only, so two entries that differ only in tag share one record.
     */
    data class SpeedTestIpInfo(
        val ip: String,
        val port: Int,
        val tag: String = ""
    )

    /**
     * IP 测速结果（内部存储，用于更新 Map）
     */
    data class IpSpeedRecord(
        val ip: String,
        val port: Int,
        // key: index, 每轮测试的唯一标识
        val wifiDelayMap: ConcurrentHashMap<Int, Int> = ConcurrentHashMap(),
        val mobileDelayMap: ConcurrentHashMap<Int, Int> = ConcurrentHashMap(),
        val wifiForwardDelayMap: ConcurrentHashMap<Int, Int> = ConcurrentHashMap(),
        val mobileForwardDelayMap: ConcurrentHashMap<Int, Int> = ConcurrentHashMap()
    )

    /**
     * IP 延时快照（用于上报，从 Map 中构建）
     */
    data class IpSpeedSnapshot(
        val speedIp: String,
        // 每轮测试的延时
        val wifiDelayList: List<Int>,
        val mobileDelayList: List<Int>,
        val wifiForwardDelayList: List<Int>,
        val mobileForwardDelayList: List<Int>
    )

    /**
     * 网络类型
     */
    object NetworkType {
        /**
         * These strings select the sequence counter, socket field and delay map in
         * executeSpeedTestForNetwork, and they also go into the tag passed to
         * NetComm.getDirectDelay.
         */
        const val WIFI_TYPE = "wifi"
        const val MOBILE_TYPE = "4g"
    }

    
    // 记录上次上报时间
    private var lastReportTime = 0L
    /**
     * One counter per socket kind, incremented once per probe and passed as seq to the delay
     * calls; only clearData resets them.
     */
    private val wifiSeq = AtomicInteger(0)
    private val mobileSeq = AtomicInteger(0)
    private val wifiForwardSeq = AtomicInteger(0)
    private val mobileForwardSeq = AtomicInteger(0)

    /**
     * mBindRes (direct 4g socket) is sent in each report's extra field; mForwardBindRes is only
     * logged.
     */
    private var mBindRes = 0
    private var mForwardBindRes = 0
    /**
     * The direct wifi and 4g protect results go into each report as "1" or "0".
     */
    private var mWifiProtectRes = false
    private var mMobileProtectRes = false
    private var mWifiForwardProtectRes = false
    private var mMobileForwardProtectRes = false


    /**
     * Always replaced as a whole, never changed in place, so a probe loop can safely iterate the
     * reference it captured.
     */
    private var ipList: List<SpeedTestIpInfo> = emptyList()
    /**
     * -1 means no socket; closeFd and executeSpeedTestForNetwork treat any value <= 0 as absent.
     */
    private var wifiFd = -1
    private var mobileFd = -1

    private var wifiForwardFd = -1
    private var mobileForwardFd = -1

    /**
     * Client keys passed to VpnComm.getMcForwardDelay; initFd sets them and clearData zeroes them.
     */
    private var wifiClientKey = 0
    private var mobileClientKey = 0

    /**
     * Read by SpeedTestTask.getMyInterval; only the first start() after a stop changes it.
     */
    private var intervalSeconds = SPEED_TEST_INTERVAL_SECONDS  // 测速间隔（秒）

    // key: "ip:port", value: 该 IP 的延时数据
    private val speedRecords = ConcurrentHashMap<String, IpSpeedRecord>()

    // 当前测速索引（每轮递增）
    private val testIndex = AtomicInteger(0)

    // 第一次测速的时间戳（用于上报）
    private val firstTestTime = AtomicLong(0)

    // 上报中标志（防止并发上报）
    private val isReporting = AtomicBoolean(false)

    /**
     * 检查是否需要上报
     */
    private fun checkAndReport() {
        val now = System.currentTimeMillis()
        // start() and updateIpList set lastReportTime to now, so the first report comes at the
        // first task run at least 900000 ms later. lastReportTime moves forward even when
        // reportSpeedData skipped because of no data or a running report.
        if (now - lastReportTime >= REPORT_INTERVAL_SECONDS * 1000L) {
            reportSpeedData()
            lastReportTime = now
        }
    }

    /**
     * 清除数据
     */
    private fun clearData() {
        // Called by stop() after closeFd, which has already reset the direct socket fields to -1.
        speedRecords.clear()
        ipList = emptyList()
        testIndex.set(0)
        firstTestTime.set(0)
        lastReportTime = 0L
        isReporting.set(false)
        wifiSeq.set(0)
        mobileSeq.set(0)
        wifiForwardSeq.set(0)
        mobileForwardSeq.set(0)
        wifiClientKey = 0
        mobileClientKey = 0
        wifiForwardFd = -1
        mobileForwardFd = -1
        mForwardBindRes = 0
        mWifiForwardProtectRes = false
        mMobileForwardProtectRes = false
    }

    /**
     * 关闭 fd
     */
    private fun closeFd() {
        // Only descriptors > 0 are closed. Each field is then set to -1, so a second call does
        // nothing. The 4g sockets are unbound from the mobile network before closing because
        // initFd bound them.
        if (wifiFd > 0) {
            NetComm.closeFd(wifiFd)
            wifiFd = -1
        }
        if (mobileFd > 0) {
            AccelerateManager.unbindFd(mobileFd)
            NetComm.closeFd(mobileFd)
            mobileFd = -1
        }
        if (wifiForwardFd > 0) {
            NetComm.closeFd(wifiForwardFd)
            wifiForwardFd = -1
        }
        if (mobileForwardFd > 0) {
            AccelerateManager.unbindFd(mobileForwardFd)
            NetComm.closeFd(mobileForwardFd)
            mobileForwardFd = -1
        }
    }

    /**
     * 清空监听器
     */
    fun clearSubscribers() {
    }
    
    /**
     * 开始测速
     *
     * @param ipInfoList IP 列表信息
     * @param intervalSeconds 测速间隔（秒）
     */
    @Synchronized
    fun start(
        ipInfoList: List<SpeedTestIpInfo>,
        intervalSeconds: Int  = SPEED_TEST_INTERVAL_SECONDS
    ) {
        // An empty list returns before anything is set, so isRunning stays false and no task is
        // registered.
        if (ipInfoList.isEmpty()) {
            LogHelper.logNotice("${TAG}start: ipInfoList is empty, skip")
            return
        }
        
        // While running, the call only swaps the list; the intervalSeconds argument is ignored.
        if (isRunning) {
            LogHelper.logWarning("${TAG}start: already running, update ipList")
            updateIpList(ipInfoList)
            return
        }
        
        LogHelper.logWarning("${TAG}start: ipList size=${ipInfoList.size}, intervalSec=$intervalSeconds")

        this.ipList = ipInfoList
        this.intervalSeconds = intervalSeconds
        // Records must exist before the first round, because probe results for a missing key are
        // dropped.
        initSpeedRecords(ipInfoList)

        // Starts the 15-minute report window now rather than at 0, so the first run does not
        // report at once.
        lastReportTime = System.currentTimeMillis()
        testIndex.set(0)
        firstTestTime.set(0)
        
        // Sockets are opened before the task is registered so the first round finds them. A socket
        // that failed to open is retried each round in executeSpeedTestForNetwork.
        initFd()
        startTask()
        isRunning = true
    }
    
    /**
     * 停止测速
     */
    @Synchronized
    fun stop() {
        if (!isRunning) {
            LogHelper.logDebug("${TAG}stop: not running")
            return
        }
        
        LogHelper.logWarning("${TAG}stop, report data before stop")
        // Snapshots are built inside this call before clearData runs, so pending rounds are still
        // sent after the state is cleared.
        reportSpeedData()
        
        LoginReporter.getInstance().cancelTask(TASK_NAME)
        closeFd()
        clearData()
        isRunning = false
    }

    /**
     * 更新 IP 列表
     */
    @Synchronized
    fun updateIpList(ipInfoList: List<SpeedTestIpInfo>) {
        LogHelper.logWarning("${TAG}updateIpList: size=${ipInfoList.size}")
        // A report is sent only when an earlier list exists and the new one differs, order
        // included. An equal list still rebuilds the records and resets the index, so the rounds
        // since the last report are dropped without being sent.
        if (ipList.isNotEmpty() && ipInfoList != ipList) {
            reportSpeedData()
        }
        ipList = ipInfoList
        initSpeedRecords(ipInfoList)

        // The next round becomes index 1 again, and the 15-minute window restarts.
        testIndex.set(0)
        firstTestTime.set(0)
        lastReportTime = System.currentTimeMillis()
    }
    
    /**
     * 初始化 Fd
     */
    private fun initFd() {
        wifiFd = NetComm.getFd(300)
        // Sockets are protected only when getFd returned a descriptor > 0; otherwise the flag
        // keeps its earlier value.
        if (wifiFd > 0) {
            mWifiProtectRes = NetworkBinder.protectFdFromVpn(wifiFd)
        }
        LogHelper.logDebug("${TAG}initFd: wifiFd=$wifiFd, wifiProtectRes=$mWifiProtectRes")

        mobileFd = NetComm.getFd(300)
        if (mobileFd > 0) {
            // The 4g sockets are bound to the mobile network first and then protected; closeFd
            // undoes the binding.
            mBindRes = AccelerateManager.bindFdToMobile(mobileFd)
            LogHelper.logDebug("${TAG}initFd: mobileFd bindFdToMobile res=$mBindRes")
            mMobileProtectRes = NetworkBinder.protectFdFromVpn(mobileFd)
        }
        LogHelper.logDebug("${TAG}initFd: mobileFd=$mobileFd, mobileProtectRes=$mMobileProtectRes")


        wifiForwardFd = NetComm.getFd(300)
        if (wifiForwardFd > 0) {
            mWifiForwardProtectRes = NetworkBinder.protectFdFromVpn(wifiForwardFd)
        }
        LogHelper.logDebug("${TAG}initFd: wifiForwardFd=$wifiForwardFd, wifiForwardProtectRes=$mWifiForwardProtectRes")

        mobileForwardFd = NetComm.getFd(300)
        if (mobileForwardFd > 0) {
            mForwardBindRes = AccelerateManager.bindFdToMobile(mobileForwardFd)
            LogHelper.logDebug("${TAG}initFd: mobileForwardFd bindFdToMobile res=$mForwardBindRes")
            mMobileForwardProtectRes = NetworkBinder.protectFdFromVpn(mobileForwardFd)
        }
        LogHelper.logDebug("${TAG}initFd: mobileForwardFd=$mobileForwardFd, mobileForwardProtectRes=$mMobileForwardProtectRes")

        // Each key hashes the device id concatenated with the current milliseconds. The 4g string
        // also includes mobileForwardFd, so the two strings differ even within the same
        // millisecond.
        wifiClientKey = (MnaContext.getDeviceId() + System.currentTimeMillis()).hashCode()
        mobileClientKey = (MnaContext.getDeviceId() + mobileForwardFd + System.currentTimeMillis()).hashCode()
        LogHelper.logDebug("${TAG}initFd: wifiClientKey=$wifiClientKey, mobileClientKey=$mobileClientKey")
    }

    /**
     * 初始化 SpeedRecords
     */
    private fun initSpeedRecords(ipInfoList: List<SpeedTestIpInfo>) {
        // Clearing first drops results for endpoints no longer listed; duplicate ip:port entries
        // collapse into one record.
        speedRecords.clear()
        for (ipInfo in ipInfoList) {
            val key = "${ipInfo.ip}:${ipInfo.port}"
            speedRecords[key] = IpSpeedRecord(ipInfo.ip, ipInfo.port)
        }
    }

    /**
     * 施行测速

     * @param test_index 第n次测试
     */
    private fun executeSpeedTest(test_index: Int) {
        // An empty list starts no probes, so this round's index stays unfilled and is reported as
        // 505.
        if (ipList.isEmpty()) {
            LogHelper.logDebug("${TAG}executeSpeedTest: ipList is empty")
            return
        }
        LogHelper.logDebug("${TAG}executeSpeedTest: index=$test_index")

        // 1. 使用 wifiFd 进行测速
        executeSpeedTestForNetwork(test_index, NetworkType.WIFI_TYPE, wifiFd, wifiForwardFd)

        // 2. 使用 mobileFd 进行测速
        executeSpeedTestForNetwork(test_index, NetworkType.MOBILE_TYPE, mobileFd, mobileForwardFd)
    }

    /**
     * The parameters are copies of the socket fields. A socket that is missing here is reopened,
     * set up like in initFd and written back to the matching field, so later rounds reuse it.
     */
    private fun executeSpeedTestForNetwork(test_index: Int, networkType: String, directFdIn: Int, forwardFdIn: Int) {
        var directFd = directFdIn
        var forwardFd = forwardFdIn
        // fd 无效时重新获取
        if (directFd <= 0) {
            LogHelper.logNotice("${TAG}executeSpeedTest[${networkType}]: invalid direct fd, reinit")
            directFd = NetComm.getFd(300)
            if (directFd <= 0) {
                LogHelper.logInfo("${TAG}executeSpeedTest[${networkType}]: reinit direct fd failed")
                // When no direct socket can be had, the whole network is skipped for this round
                // and its entries are filled with 505 at report time.
                return
            }
            if (networkType == NetworkType.WIFI_TYPE) {
                mWifiProtectRes = NetworkBinder.protectFdFromVpn(directFd)
                wifiFd = directFd
            } else if (networkType == NetworkType.MOBILE_TYPE) {
                mBindRes = AccelerateManager.bindFdToMobile(directFd)
                LogHelper.logDebug("${TAG}executeSpeedTest[${networkType}]: bindFdToMobile res=$mBindRes")
                mMobileProtectRes = NetworkBinder.protectFdFromVpn(directFd)
                mobileFd = directFd
            }
        }
        if (forwardFd <= 0) {
            LogHelper.logNotice("${TAG}executeSpeedTest[${networkType}]: invalid forward fd, reinit")
            forwardFd = NetComm.getFd(300)
            if (forwardFd <= 0) {
                LogHelper.logInfo("${TAG}executeSpeedTest[${networkType}]: reinit forward fd failed")
                // The same applies here; a direct socket reopened just above stays stored in its
                // field.
                return
            }
            if (networkType == NetworkType.WIFI_TYPE) {
                mWifiForwardProtectRes = NetworkBinder.protectFdFromVpn(forwardFd)
                wifiForwardFd = forwardFd
            } else if (networkType == NetworkType.MOBILE_TYPE) {
                mForwardBindRes = AccelerateManager.bindFdToMobile(forwardFd)
                LogHelper.logDebug("${TAG}executeSpeedTest[${networkType}]: forward bindFdToMobile res=$mForwardBindRes")
                mMobileForwardProtectRes = NetworkBinder.protectFdFromVpn(forwardFd)
                mobileForwardFd = forwardFd
            }
        }

        // The list reference is captured now, so a later updateIpList does not change which
        // endpoints this job probes.
        val snapshotIpList = ipList
        BackgroundExecutor.get().execute {
            var directDelay: Int
            var forwardDelay: Int

            // 使用列表副本进行测速，避免在测速过程中 ipList 被修改
            for (ipInfo in snapshotIpList) {
                // 直连测速
                directDelay = EXCEPTION_DELAY_VALUE
                try {
                    // Both callers pass wifi or 4g, so the else branch is never reached from this
                    // file.
                    val seq = when (networkType) {
                        NetworkType.WIFI_TYPE -> wifiSeq.incrementAndGet()
                        NetworkType.MOBILE_TYPE -> mobileSeq.incrementAndGet()
                        else -> wifiSeq.incrementAndGet()
                    }
                    directDelay =
                        NetComm.getDirectDelay(
                            directFd,
                            IpAddressUtils.ipToInt(ipInfo.ip),
                            ipInfo.port,
                            seq,
                            "AccIpListSpeedTest_$networkType",
                            500
                        )
                    // A negative result becomes 505 minus that value, e.g. -1 -> 506.
                    if (directDelay < 0) {
                        directDelay = SEQ_NOT_FIND_DELAY_VALUE - directDelay
                    }
                } catch (e: Exception) {
                    LogHelper.logInfo("${TAG}executeSpeedTest[${networkType}] directDelay error: ${e.message}")
                    directDelay = EXCEPTION_DELAY_VALUE
                }

                // 转发延迟测试
                forwardDelay = EXCEPTION_DELAY_VALUE
                try {
                    val seq = when (networkType) {
                        NetworkType.WIFI_TYPE -> wifiForwardSeq.incrementAndGet()
                        NetworkType.MOBILE_TYPE -> mobileForwardSeq.incrementAndGet()
                        else -> wifiForwardSeq.incrementAndGet()
                    }

                    // The wifi forward socket goes in the first descriptor argument and the 4g one
                    // in the second, with 0 in the other slot and the matching client key.
                    forwardDelay = if (networkType == NetworkType.WIFI_TYPE) {
                        VpnComm.getMcForwardDelay(
                            forwardFd,
                            0,
                            wifiClientKey,
                            seq,
                            IpAddressUtils.ipToInt(ipInfo.ip),
                            ipInfo.port,
                            500,
                            1,
                            SPEED_TEST_CONTENT
                        )
                    } else if (networkType == NetworkType.MOBILE_TYPE) {
                        VpnComm.getMcForwardDelay(
                            0,
                            forwardFd,
                            mobileClientKey,
                            seq,
                            IpAddressUtils.ipToInt(ipInfo.ip),
                            ipInfo.port,
                            500,
                            1,
                            SPEED_TEST_CONTENT
                        )
                    } else {
                        VpnComm.getMcForwardDelay(
                            forwardFd,
                            0,
                            wifiClientKey,
                            seq,
                            IpAddressUtils.ipToInt(ipInfo.ip),
                            ipInfo.port,
                            500,
                            1,
                            SPEED_TEST_CONTENT
                        )
                    }
                    if (forwardDelay < 0) {
                        forwardDelay = SEQ_NOT_FIND_DELAY_VALUE - forwardDelay
                    }
                } catch (e: Exception) {
                    LogHelper.logInfo("${TAG}executeSpeedTest[${networkType}] forwardDelay error: ${e.message}")
                    forwardDelay = EXCEPTION_DELAY_VALUE
                }

                // Availability is checked after probing and overrides both results. With Wi‑Fi
                // off, a wifi probe stores 502/502 even if the calls returned real delays.
                val networkFlags = NetworkFlags.getNetworkFlags(MnaContext.getAppContext())
                val hasMobile = MobileNetworkMonitor.getInstance().isMobileAvailable()
                if (networkType == NetworkType.WIFI_TYPE && !NetworkFlags.isWifiAvailable(
                        networkFlags
                    )
                ) {
                    directDelay = MIAN_CHANNEL_NOT_EXIST_DELAY_VALUE
                    forwardDelay = MIAN_CHANNEL_NOT_EXIST_DELAY_VALUE
                } else if (networkType == NetworkType.MOBILE_TYPE && !hasMobile) {
                    directDelay = AUX_CHANNEL_NOT_EXIST_DELAY_VALUE
                    forwardDelay = AUX_CHANNEL_NOT_EXIST_DELAY_VALUE
                }

                // 使用 ip:port 作为唯一 key，更新对应的 Map
                val key = "${ipInfo.ip}:${ipInfo.port}"
                // The ?. chains drop the result when updateIpList or stop has removed the key in
                // the meantime.
                when (networkType) {
                    NetworkType.WIFI_TYPE -> {
                        speedRecords[key]?.wifiDelayMap?.put(test_index, directDelay)
                        speedRecords[key]?.wifiForwardDelayMap?.put(test_index, forwardDelay)
                    }
                    NetworkType.MOBILE_TYPE -> {
                        speedRecords[key]?.mobileDelayMap?.put(test_index, directDelay)
                        speedRecords[key]?.mobileForwardDelayMap?.put(test_index, forwardDelay)
                    }
                }

                LogHelper.logDebug(
                    "${TAG}speedTest[${networkType}]: ${ipInfo.ip}:${ipInfo.port} -> index=$test_index" +
                        ", directDelay=$directDelay, forwardDelay=$forwardDelay"
                )
            }
        }

    }
    
    /**
     * 上报测速数据
     */
    private fun reportSpeedData() {
        // 防止重复上报
        if (!isReporting.compareAndSet(false, true)) {
            // compareAndSet lets only one caller in. The flag stays true until the background
            // send's finally block, so doTask skips rounds during that time.
            LogHelper.logDebug("${TAG}reportSpeedData: already reporting, skip")
            return
        }

        try {
            // 直接获取 Map 的数据，转为快照
            val currentIndex = testIndex.get()
            // This early return clears the flag itself, because the finally block below runs only
            // inside the background send.
            if (speedRecords.isEmpty() || currentIndex == 0) {
                LogHelper.logDebug("${TAG}reportSpeedData: no data to report")
                isReporting.set(false)
                return
            }

            val accSummaryId = AccSummaryReportRepository.getAccSummaryId().toString()
            val startTime = firstTestTime.get()

            // 从 Map 中构建快照列表（缺失的索引用 SEQ_NOT_FIND_DELAY_VALUE 补齐）
            val snapshots = speedRecords.values.map { record ->
                IpSpeedSnapshot(
                    speedIp = "${record.ip}:${record.port}",
                    wifiDelayList = (1..currentIndex).map {
                        record.wifiDelayMap[it] ?: SEQ_NOT_FIND_DELAY_VALUE
                    },
                    mobileDelayList = (1..currentIndex).map {
                        record.mobileDelayMap[it] ?: SEQ_NOT_FIND_DELAY_VALUE
                    },
                    wifiForwardDelayList = (1..currentIndex).map {
                        record.wifiForwardDelayMap[it] ?: SEQ_NOT_FIND_DELAY_VALUE
                    },
                    mobileForwardDelayList = (1..currentIndex).map {
                        record.mobileForwardDelayMap[it] ?: SEQ_NOT_FIND_DELAY_VALUE
                    }
                )
            }

            // 清空 Map，准备下一轮测速
            speedRecords.values.forEach { record ->
                (1..currentIndex).forEach { index ->
                    record.wifiDelayMap.remove(index)
                    record.mobileDelayMap.remove(index)
                    record.wifiForwardDelayMap.remove(index)
                    record.mobileForwardDelayMap.remove(index)
                }
            }

            // 重置索引
            testIndex.set(0)
            firstTestTime.set(0)

            // Captured at report time; for example, wifiFd 12 and mobileFd 15 give "12_15".
            val fdInfo = "$wifiFd${'_'}$mobileFd"
            BackgroundExecutor.get().execute {
                try {
                    snapshots.forEach { snapshot ->
                        val wifiDelays = snapshot.wifiDelayList.joinToString(",")
                        val mobileDelays = snapshot.mobileDelayList.joinToString(",")
                        val wifiForwardDelays = snapshot.wifiForwardDelayList.joinToString(",")
                        val mobileForwardDelays = snapshot.mobileForwardDelayList.joinToString(",")
                        LogHelper.logWarning(
                            "${TAG}reportSpeedData: ip=${snapshot.speedIp}" +
                                    ", wifi=$wifiDelays" +
                                    ", cell=$mobileDelays" +
                                    ", wifiForward=$wifiForwardDelays" +
                                    ", mobileForward=$mobileForwardDelays"
                        )
                        // Flags are read when each snapshot is sent. With bindRes 0 and protect
                        // results true/false, the extra field is "12_15_0_1_0".
                        val bindRes = mBindRes
                        val wifiProtect = if (mWifiProtectRes) "1" else "0"
                        val mobileProtect = if (mMobileProtectRes) "1" else "0"

                        GameReporter.reportSpeedDelay(
                            accSummaryId,
                            startTime,
                            snapshot.speedIp,
                            wifiDelays,
                            mobileDelays,
                            "",
                            "",
                            wifiForwardDelays,
                            mobileForwardDelays,
                            "",
                            "${fdInfo}_${bindRes}_${wifiProtect}_${mobileProtect}"
                        )
                    }
                } catch (e: Exception) {
                    LogHelper.logInfo("${TAG}reportSpeedData error: ${e.message}")
                } finally {
                    isReporting.set(false)
                }
            }
        } catch (e: Exception) {
            // Covers failures before the background job was handed off; such a job never reaches
            // its finally block.
            LogHelper.logInfo("${TAG}reportSpeedData error: ${e.message}")
            isReporting.set(false)
        }
    }
    
    /**
     * 启动测速任务
     */
    private fun startTask() {
        val task = SpeedTestTask()
        // LoginReporter runs the task periodically until stop() cancels it by TASK_NAME.
        LoginReporter.getInstance().addTask(task)
    }

    /**
     * 测速任务
     */
    class SpeedTestTask : PeriodicTask() {
        override fun getTaskName(): String = TASK_NAME
        
        /**
         * Twice intervalSeconds, so the default is 60.
         */
        override fun getMyInterval(): Int = intervalSeconds * 2

        override fun getNextEarlyRunTime(): Int = 0
        
        override fun doTask() {

            // Skipping here means no round starts and testIndex is not incremented while a report
            // is being sent.
            if (isReporting.get()) {
                LogHelper.logDebug("${TAG}doTask: skip, reporting in progress")
                return
            }

            // This runs before the new round is dispatched, so the report covers only the earlier
            // rounds, which have had a full interval to write their results.
            checkAndReport()

            // The round index is taken before dispatch, so every probe of this round writes into
            // the same slot.
            val index = testIndex.incrementAndGet()
            // Sets the start time only for the first round after a reset; later rounds leave it
            // unchanged.
            firstTestTime.compareAndSet(0, System.currentTimeMillis())

            executeSpeedTest(index)
        }
    }
}
