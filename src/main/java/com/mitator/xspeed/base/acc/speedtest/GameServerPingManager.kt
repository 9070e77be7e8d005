/*
 * Periodically pings each game server address from the current acceleration config and collects
 * the delays per numbered round for upload. start parses the semicolon-separated list, seeds one
 * record per address and schedules a recurring task. Each run first checks whether the report
 * interval has elapsed, then increments the round counter and pings every address on a background
 * thread, storing the delay under that round number. reportPingData turns rounds 1..N into
 * comma-joined strings, removes them and uploads asynchronously, while an atomic flag keeps
 * reports from overlapping and pauses sampling meanwhile. stop flushes a final report, cancels the
 * task and resets all state.
 */
package com.mitator.xspeed.base.acc.speedtest

import com.mitator.xspeed.base.acc.accsummary.AccSummaryReportRepository
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import unnamed.AccConfigManager
import unnamed.BackgroundExecutor
import unnamed.BaseTask
import unnamed.GameReporter
import unnamed.LogHelper
import unnamed.LoginReporter
import unnamed.PingHelper
import unnamed.PingListener
import unnamed.PingResult
import unnamed.SizeInfo

/**
 * 游戏服务器 Ping 管理器
 * 负责 ping 游戏服务器 IP 并记录延时，定期上报
 */
object GameServerPingManager {

    private const val TAG = "GameServerPingManager:::"

    // 定时器相关
    private const val TASK_NAME = "game_server_ping_task"
    private const val PING_INTERVAL_SECONDS = 30
    /**
     * checkAndReport compares this in milliseconds, so 900 s becomes 900000 ms.
     */
    private const val REPORT_INTERVAL_SECONDS = 15 * 60 // 每15分钟上报一次

    // Ping 参数
    private const val PING_COUNT = 1
    private const val PING_INTERVAL_MILLS = 40
    /**
     * Used when pingIp throws, so thrown errors show up in reports with a value different from the
     * timeout value.
     */
    private const val PING_TIMEOUT_DELAY = 500
    private const val PING_ERROR_DELAY = 504

    /**
     * Ping 快照数据（上报前的只读快照，避免在 executor 中直接操作共享 map）
     */
    private data class PingSnapshot(val ip: String, val pingDelays: String)

    /**
     * 单个 IP 的 ping 记录（对应上报字段）
     */
    private data class PingRecord(
        val ip: String,
        val pingDelayMap: ConcurrentHashMap<Int, Int> = ConcurrentHashMap()
    )

    /**
     * Changed only inside the synchronized start and stop.
     */
    var isRunning = false
        private set

    // 状态
    private val pingRecords = ConcurrentHashMap<String, PingRecord>()  // ip -> PingRecord
    private var ipList: List<String> = emptyList()
    /**
     * Rounds started since the last reset; the current value is also the key under which
     * executePing stores delays.
     */
    private val testIndex = AtomicInteger(0)       // 当前测试次数
    /**
     * Set once per cycle via compareAndSet from 0 and sent as the report's start time.
     */
    private val firstTestTime = AtomicLong(0)      // 首次测试时间（毫秒时间戳）
    private var lastReportTime = 0L
    /**
     * True from the moment a report is claimed until its upload ends; doTask skips rounds while it
     * is set.
     */
    private val isReporting = AtomicBoolean(false)

    /**
     * 启动管理器
     */
    @Synchronized
    fun start() {
        val gameSrvIp = AccConfigManager.getCurrentConfig().gameSrvIp
        if (gameSrvIp.isNullOrBlank()) {
            LogHelper.logNotice("$TAG start: gameSrvIp is empty, skip")
            return
        }

        // Blank entries are dropped before trimming, so "a; ;b" gives [a, b].
        val ips = gameSrvIp.split(";").filter { it.isNotBlank() }.map { it.trim() }
        if (ips.isEmpty()) {
            LogHelper.logNotice("$TAG start: parsed ip list is empty, skip")
            return
        }

        // A repeated start only swaps the list and resets counters; no second task is scheduled.
        if (isRunning) {
            LogHelper.logWarning("$TAG start: already running, update ipList")
            updateIpList(ips)
            return
        }

        LogHelper.logWarning("$TAG start: ipList size=${ips.size}, ips=$ips")
        this.ipList = ips
        initPingRecords(ips)
        // Starting the report clock now means the first report comes a full interval after start.
        lastReportTime = System.currentTimeMillis()
        testIndex.set(0)
        firstTestTime.set(0)

        startTask()
        isRunning = true
    }

    /**
     * 停止管理器
     */
    @Synchronized
    fun stop() {
        if (!isRunning) {
            LogHelper.logDebug("$TAG stop: not running")
            return
        }

        LogHelper.logWarning("$TAG stop, report data before stop")
        // 停止前上报剩余数据
        reportPingData()

        // The flush above must run before clearData wipes pingRecords and testIndex; its upload
        // already holds its own snapshots.
        LoginReporter.getInstance().cancelTask(TASK_NAME)
        clearData()
        isRunning = false
    }

    /**
     * 检查上报间隔
     */
    private fun checkAndReport() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastReportTime >= REPORT_INTERVAL_SECONDS * 1000L) {
            reportPingData()
            // lastReportTime advances even when reportPingData returned early because there was no
            // data or a report was in flight.
            lastReportTime = currentTime
        }
    }

    /**
     * 清理数据
     */
    private fun clearData() {
        pingRecords.clear()
        ipList = emptyList()
        testIndex.set(0)
        firstTestTime.set(0)
        lastReportTime = 0
        isReporting.set(false)
    }

    /**
     * 执行 ping
     * @param index 当前测试次数
     */
    private fun executePing(index: Int) {
        // Taking a local reference keeps the background loop on one list even if updateIpList
        // replaces ipList meanwhile.
        val ips = ipList
        if (ips.isEmpty()) {
            LogHelper.logDebug("$TAG executePing: ipList is empty")
            return
        }

        LogHelper.logDebug("$TAG executePing: index=$index, ipCount=${ips.size}")

        // Addresses are pinged one after another on the executor, and each may wait up to 3 s.
        BackgroundExecutor.getInstance().execute {
            for (ip in ips) {
                val delay = try {
                    pingIp(ip)
                } catch (e: Exception) {
                    LogHelper.logInfo("$TAG executePing error: ip=$ip, ${e.message}")
                    PING_ERROR_DELAY
                }

                // Addresses no longer in pingRecords, such as after updateIpList replaced the
                // list, are skipped by the safe call.
                pingRecords[ip]?.pingDelayMap?.put(index, delay)
                LogHelper.logDebug("$TAG ping: ip=$ip -> index=$index, delay=$delay")
            }
        }
    }

    /**
     * 初始化 ping 记录
     */
    private fun initPingRecords(ips: List<String>) {
        // Rebuilding from scratch drops every delay recorded for earlier addresses.
        pingRecords.clear()
        for (ip in ips) {
            pingRecords[ip] = PingRecord(ip = ip)
        }
    }

    /**
     * 对单个 IP 执行 ping，超时最多等待 3 秒
     */
    private fun pingIp(ip: String): Int {
        // Only onPingResult releases the latch; without it, await returns after 3 s and the last
        // value seen is used.
        val latch = CountDownLatch(1)
        // Starting at the timeout value means a ping that never reports a positive time yields
        // 500.
        var result = PING_TIMEOUT_DELAY

        val pingListener = object : PingListener {
            override fun onPingResult(pingResult: PingResult) {
                val resultDelay = pingResult.avg
                if (resultDelay > 0) result = resultDelay
                latch.countDown()
            }

            override fun onPingTime(pingIp: String, ms: Int) {
                // Each positive reply time overwrites result, so on timeout the latest reply is
                // kept; a positive average from onPingResult replaces it.
                if (ms > 0) result = ms
            }
        }

        PingHelper.startPing(pingListener, ip, PING_COUNT, PING_INTERVAL_MILLS, false, SizeInfo())

        try {
            // The return value of await is ignored, so a timeout and a normal finish are handled
            // the same way.
            latch.await(3, TimeUnit.SECONDS)
        } catch (e: Exception) {
            LogHelper.logInfo("$TAG pingIp timeout: ip=$ip")
        }

        return result
    }

    /**
     * 上报 ping 数据
     * 每个 IP 的延时按测试次数顺序以逗号拼接，缺失的记为超时延时；
     * 上报后清空已上报的数据。
     */
    private fun reportPingData() {
        // 已在上报中则跳过
        if (!isReporting.compareAndSet(false, true)) {
            LogHelper.logDebug("$TAG reportPingData: already reporting, skip")
            return
        }

        // Tells the finally block whether the upload task took over clearing isReporting.
        var reportTriggered = false
        try {
            val index = testIndex.get()
            // index 0 means no round has started since the last reset.
            if (pingRecords.isEmpty() || index == 0) {
                LogHelper.logDebug("$TAG reportPingData: no data to report")
                return
            }

            val accSummaryId = AccSummaryReportRepository.getAccSummaryId().toString()
            // Read before the counters are reset below. Each joined string lists rounds 1..index
            // in order and fills gaps with 500: index 3 with rounds 1 and 3 stored as 42 and 60
            // gives "42,500,60".
            val startTime = firstTestTime.get()

            // 快照数据（避免 executor 与主线程并发操作同一 ConcurrentHashMap）
            val snapshots = pingRecords.values.map { record ->
                PingSnapshot(
                    ip = record.ip,
                    pingDelays = (1..index).joinToString(",") { key ->
                        (record.pingDelayMap[key] ?: PING_TIMEOUT_DELAY).toString()
                    }
                )
            }

            // 清空已快照的数据，准备下一个周期
            pingRecords.values.forEach { record ->
                for (key in 1..index) {
                    /**
                     * Keys are removed one by one instead of clearing the map, so only the
                     * snapshotted rounds are dropped.
                     */
                    record.pingDelayMap.remove(key)
                }
            }
            // The next doTask then starts again at round 1 with a fresh start time.
            testIndex.set(0)
            firstTestTime.set(0)

            // 异步上报
            BackgroundExecutor.getInstance().execute {
                try {
                    for (snapshot in snapshots) {
                        LogHelper.logWarning("$TAG reportPingData: ip=${snapshot.ip}, pingDelays=${snapshot.pingDelays}")
                        // One call per address, all with the same summary id and start time; the
                        // remaining text fields are sent empty.
                        GameReporter.reportSpeedDelay(
                            accSummaryId,
                            startTime,
                            snapshot.ip,
                            "", "", "", "", "", "",
                            snapshot.pingDelays,
                            ""
                        )
                    }
                } catch (e: Exception) {
                    LogHelper.logInfo("$TAG reportPingData error: ${e.message}")
                } finally {
                    // Clearing the flag after every upload attempt, failed or not, reopens
                    // reporting and lets doTask resume sampling.
                    isReporting.set(false)
                }
            }
            reportTriggered = true
        } catch (e: Exception) {
            LogHelper.logInfo("$TAG reportPingData error: ${e.message}")
        } finally {
            // 仅在未提交到 executor 时（收集数据阶段异常或无数据）才在此重置
            if (!reportTriggered) {
                // Covers the no-data return as well as exceptions, since finally also runs after
                // return.
                isReporting.set(false)
            }
        }
    }

    // --- 定时器 ---

    private fun startTask() {
        LoginReporter.getInstance().scheduleTask(object : BaseTask() {
            override fun getTaskName(): String = TASK_NAME
            override fun getNextEarlyRunTime(): Int = 0
            override fun getMyInterval(): Int = 60

            override fun doTask() {
                // 上报进行中时跳过本次 ping
                if (isReporting.get()) {
                    LogHelper.logDebug("$TAG doTask: skip, reporting in progress")
                    return
                }

                // 先检查是否需要上报（只包含已完成的轮次）
                checkAndReport()

                // Checking for a report first means it covers only rounds already started, and a
                // report that ran resets testIndex, so this round becomes 1.
                val index = testIndex.incrementAndGet()
                // Only the first round after a reset records the time; later rounds leave it
                // unchanged.
                firstTestTime.compareAndSet(0, System.currentTimeMillis())

                // 再采样 ping
                executePing(index)
            }
        })
    }

    /**
     * 更新 IP 列表
     */
    @Synchronized
    fun updateIpList(ips: List<String>) {
        LogHelper.logWarning("$TAG updateIpList: size=${ips.size}")
        // 上报旧数据
        if (ipList.isNotEmpty() && ips != ipList) {
            reportPingData()
        }
        ipList = ips
        initPingRecords(ips)
        testIndex.set(0)
        firstTestTime.set(0)
        // Restarts the report interval from this moment.
        lastReportTime = System.currentTimeMillis()
    }
}
