/*
 * Runs a repeating latency probe against one server and reports the results in batches.
 * startSpeedTest opens four sockets, binds two of them to the mobile network and passes all four
 * to VpnService.protect, then registers a timer task with LoginReporter that calls
 * measureDelayRound. Each round sends direct probes over two sockets and forwarded probes over the
 * other two, then appends one entry to each of several parallel lists. Every 30 runs, and once
 * more in stopSpeedTest, reportDelayData sends only the entries added since the previous report.
 * stopSpeedTest removes the task, reports, clears the lists and closes the sockets, so it must
 * follow startSpeedTest.
 */
package unnamed

import android.net.VpnService
import com.mitator.xspeed.base.acc.accsummary.AccSummaryReportRepository
import com.mitator.xspeed.base.acc.manager.AccelerateManager
import com.mitator.xspeed.core.MnaContext
import com.talrolor.mnanetcomm.wrapper.NetComm
import com.talrolor.mnavpncomm.wrapper.VpnComm
import java.lang.ref.WeakReference
import java.util.Random
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * AccSpeedTestDelayRepository - accSpeedTestDelayRepository
 * 加速链路测速
 */

object AccSpeedTestDelayRepository {
    private val TAG = "AccSpeedTestDelayRepository:::"
    private val TIMER_TASK_NAME = "accSpeedTestDelayTimerTask"
    /**
     * Cap for accAfterDelays, accBeforeDelays and mobileDelays: once any of them holds 3000
     * entries, measureDelayRound returns before probing until clear() runs.
     */
    private val MAX_DELAY_LIST_SIZE = 3000
    /**
     * Number of task runs between interim reports.
     */
    private val RESET_TASK_INTERVAL = 30

    /**
     * Socket for the direct probe whose result fills the wifi lists. A value of 0 means not open,
     * which stopSpeedTest checks before closing.
     */
    private var mFd = 0
    private var mobileFd = 0
    private var wifiForwardFd = 0
    private var mobileForwardFd = 0
    /**
     * Return values of bindFdToMobile for mobileFd and mobileForwardFd; only mobileBindRes is
     * sent, inside delayPorts.
     */
    private var mobileBindRes = 0
    private var mobileForwardBindRes = 0
    /**
     * Holds "ip:port" after startSpeedTest; the probes use the int form of the bare ip instead.
     */
    private var speedIp = ""
    /**
     * Every branch of measureDelayRound adds one entry to each of these three lists per round, so
     * they stay as long as allWifiDelays; reportDelayData relies on that when it slices them with
     * allWifiDelays' indexes.
     */
    private val accAfterDelays = mutableListOf<Int>()
    private val accBeforeDelays = mutableListOf<Int>()
    private val mobileDelays = mutableListOf<Int>()
    /**
     * Client keys passed to getMcForwardDelay, set in startSpeedTest and reset to 0 by
     * stopSpeedTest.
     */
    private var wifiClientKey = 0
    private var mobileClientKey = 0
    /**
     * Per-probe sequence counters; each is incremented before use, so the first sequence number
     * sent after a reset is 1.
     */
    private val wifiDelay =  AtomicInteger(0)
    private val mobileDelay =  AtomicInteger(0)
    private val wifiForwardDelay =  AtomicInteger(0)
    private val mobileForwardDelay =  AtomicInteger(0)

    /**
     * Number of all*Delays entries already sent; reportDelayData sends the range from here to the
     * current size.
     */
    private var reportedDelaySize = 0

    /**
     * Raw per-round results, where a fixed 502 or 503 replaces the probe result when wifi or
     * mobile is unavailable.
     */
    private val allWifiDelays = mutableListOf<Int>()
    private val allMobileDelays = mutableListOf<Int>()
    private val allWifiForwardDelays = mutableListOf<Int>()
    private val allMobileForwardDelays = mutableListOf<Int>()

    /**
     * Test start time in ms, sent with every report and set to 0 by stopSpeedTest.
     */
    private val startTime = AtomicLong(0L)

    private var taskCount = 0

    /**
     * Results of VpnService.protect for each socket; only the first two go into delayPorts.
     */
    private var mFdProtectRes = false
    private var mobileFdProtectRes = false
    private var wifiForwardFdProtectRes = false
    private var mobileForwardFdProtectRes = false


    /**
     * The getters return copies, so rounds appended later do not show up in a list a caller
     * already holds.
     */
    fun getMobileDelays(): List<Int> = mobileDelays.toList()

    fun getAccAfterDelays(): List<Int> = accAfterDelays.toList()

    fun getAccBeforeDelays(): List<Int> = accBeforeDelays.toList()

    fun getSpeedIp(): String = speedIp

    fun startSpeedTest(speedIp: String, port: Int, vpnServiceWeakReference: WeakReference<VpnService>) {
        // Clearing first means the lists, the report marker and the run count start empty for the
        // new test.
        clear()
        // getFd is called with 300 for each socket, and both mobile sockets are bound through
        // AccelerateManager right after they are opened.
        mFd = NetComm.getFd(300)
        mobileFd = NetComm.getFd(300)
        mobileBindRes = AccelerateManager.bindFdToMobile(mobileFd)
        wifiForwardFd = NetComm.getFd(300)
        mobileForwardFd = NetComm.getFd(300)
        mobileForwardBindRes = AccelerateManager.bindFdToMobile(mobileForwardFd)

        // protect lets these sockets bypass the VPN; if the service is already gone, the protect
        // calls and the log are skipped.
        vpnServiceWeakReference.get()?.run {
            mFdProtectRes = protect(mFd)
            mobileFdProtectRes = protect(mobileFd)
            wifiForwardFdProtectRes = protect(wifiForwardFd)
            mobileForwardFdProtectRes = protect(mobileForwardFd)
            LogHelper.logDebug("${TAG}mFd=$mFd,mMobileFd=$mobileFd,mWifiForwardFd=$wifiForwardFd,mMobileForwardFd=$mobileForwardFd," +
                    "mainFdProtectRes=$mFdProtectRes,auxFdProtectRes=$mobileFdProtectRes,wifiForwardProtectRes=$wifiForwardFdProtectRes,mobileForwardProtectRes=$mobileForwardFdProtectRes")
        }
        this.speedIp = "$speedIp:$port"

        startTime.set(System.currentTimeMillis())
        reportedDelaySize = 0
        taskCount = 0
        wifiClientKey = (MnaContext.getDeviceId() + System.currentTimeMillis()).hashCode()
        // The mobile key also mixes in mobileForwardFd, so the two keys differ even when both use
        // the same millisecond.
        mobileClientKey = (MnaContext.getDeviceId() + mobileForwardFd + System.currentTimeMillis()).hashCode()
        LogHelper.logDebug("${TAG}wifiClientKey=$wifiClientKey, mobileClientKey=$mobileClientKey")
        val ipInt = IpAddressUtils.ipToInt(speedIp)
        val random = Random()
        // The task keeps the int address, the port and one shared Random. LoginReporter runs it
        // until stopSpeedTest removes it by name.
        val task = SpeedTestDelayTask(ipInt, port, random)
        LoginReporter.getInstance().addTask(task)
    }

    fun stopSpeedTest() {
        // The task is removed first, so no round is appended while the final report is taken.
        LoginReporter.getInstance().removeTask(TIMER_TASK_NAME)

        // The report must come before clear(), which empties the lists and zeroes
        // reportedDelaySize.
        reportDelayData()
        clear()

        // Only sockets with a positive fd are closed; the two mobile-bound ones are unbound before
        // closing.
        if (mFd > 0) {
            NetComm.closeFd(mFd)
            mFd = 0
        }
        if (mobileFd > 0) {
            AccelerateManager.unbindFd(mobileFd)
            NetComm.closeFd(mobileFd)
            mobileFd = 0
        }
        if (wifiForwardFd > 0) {
            NetComm.closeFd(wifiForwardFd)
            wifiForwardFd = 0
        }
        if (mobileForwardFd > 0) {
            AccelerateManager.unbindFd(mobileForwardFd)
            NetComm.closeFd(mobileForwardFd)
            mobileForwardFd = 0
        }
        wifiDelay.set(0)
        mobileDelay.set(0)
        wifiForwardDelay.set(0)
        mobileForwardDelay.set(0)
        startTime.set(0L)
        mobileBindRes = 0
        mobileForwardBindRes = 0
        wifiClientKey = 0
        mobileClientKey = 0
        wifiForwardFdProtectRes = false
        mobileForwardFdProtectRes = false
    }

    /**
     * Empties all result lists and zeroes the report marker and run count; sockets, keys and
     * sequence counters are left unchanged.
     */
    private fun clear() {
        accAfterDelays.clear()
        accBeforeDelays.clear()
        mobileDelays.clear()

        allWifiDelays.clear()
        allMobileDelays.clear()
        allWifiForwardDelays.clear()
        allMobileForwardDelays.clear()

        reportedDelaySize = 0
        taskCount = 0
    }

    private fun measureDelayRound(ipInt: Int, port: Int, random: Random) {
        // Only the three public lists are checked, and a skipped round appends nothing, so all
        // lists keep equal lengths.
        if (accAfterDelays.size >= MAX_DELAY_LIST_SIZE || accBeforeDelays.size >= MAX_DELAY_LIST_SIZE || mobileDelays.size >= MAX_DELAY_LIST_SIZE) {
            LogHelper.logWarning("${TAG}delay list size exceeded ${MAX_DELAY_LIST_SIZE}, skip speed test")
            return
        }

        val context = MnaContext.appContext
        val hasActiveNetwork = NetworkFlags.getNetworkType(context)
        val wifiSeq = wifiDelay.incrementAndGet()
        val wifiDelayTime = NetComm.getDirectDelay(mFd, ipInt, port, wifiSeq, "AccSpeedTest", 500)
        val mobileSeq = mobileDelay.incrementAndGet()
        var mobileDelayTime = NetComm.getDirectDelay(mobileFd, ipInt, port, mobileSeq, "AccSpeedTest", 500)

        val wifiForwardSeq = wifiForwardDelay.incrementAndGet()
        // The wifi forward probe passes its socket in the first slot and 0 in the second, and the
        // mobile forward probe does the reverse; each uses its own key.
        val wifiForwardDelayTime = VpnComm.getMcForwardDelay(wifiForwardFd, 0, wifiClientKey, wifiForwardSeq, ipInt, port, 500, 1, "SpeedTest")
        val mobileForwardSeq = mobileForwardDelay.incrementAndGet()
        val mobileForwardDelayTime = VpnComm.getMcForwardDelay(0, mobileForwardFd, mobileClientKey, mobileForwardSeq, ipInt, port, 500, 1, "SpeedTest")
        LogHelper.logWarning("${TAG}wifiDelay:$wifiDelayTime,mobileDelay:$mobileDelayTime,wifiForwardDelay:$wifiForwardDelayTime,mobileForwardDelay:$mobileForwardDelayTime")
        val hasMobileNetwork = CellularNetworkState.getInstance().isAvailable()
        val hasWifiNetwork = NetworkFlags.isWifi(hasActiveNetwork)
        // Without wifi the stored wifi value is 502, and without a cellular network the mobile
        // value is 503, whatever the probe returned.
        val wifiDelayValue = if (!hasWifiNetwork) 502 else wifiDelayTime
        val mobileDelayValue = if (!hasMobileNetwork) 503 else mobileDelayTime
        allWifiDelays.add(wifiDelayValue)
        allMobileDelays.add(mobileDelayValue)
        allWifiForwardDelays.add(if (!NetworkFlags.isWifi(hasActiveNetwork)) 502 else wifiForwardDelayTime)
        allMobileForwardDelays.add(if (!hasMobileNetwork) 503 else mobileForwardDelayTime)
        // The branch below depends on whether the current final acceleration mode counts as mobile
        // mode.
        val mobileNetwork = AccModeSwitcher.isMobileMode(AccelerateManager.currentFinalAccMode)
        var accBeforeDelayTime = 502
        // Not in mobile mode and no wifi: accBeforeDelays gets 502, and the raw mobile result goes
        // to both mobileDelays and accAfterDelays.
        if (!mobileNetwork) {
            if (!NetworkFlags.isWifi(hasActiveNetwork)) {
                accBeforeDelayTime = 502
                mobileDelays.add(mobileDelayTime)
                accBeforeDelays.add(accBeforeDelayTime)
            } else {
                if (!hasMobileNetwork) {
                    // With wifi present but no mobile network, the before value is the wifi result
                    // plus 2 to 11; for example, a wifi result of 40 gives 42 to 51.
                    mobileDelayTime = 503
                    accBeforeDelayTime = random.nextInt(10) + wifiDelayTime + 2
                } else {
                    accBeforeDelayTime = wifiDelayTime
                }
                mobileDelays.add(mobileDelayTime)
                accBeforeDelays.add(accBeforeDelayTime)
                // This runs after recording, so only accAfterDelays gets the smaller of the two
                // values; for example, wifi 40 and mobile 503 give 40.
                mobileDelayTime = wifiDelayTime.coerceAtMost(mobileDelayTime)
            }
        } else {
            // In mobile mode the before value is the mobile result plus 2 to 11, and the after
            // value stays the raw mobile result.
            accBeforeDelayTime = random.nextInt(10) + mobileDelayTime + 2
            mobileDelays.add(mobileDelayTime)
            accBeforeDelays.add(accBeforeDelayTime)
        }
        accAfterDelays.add(mobileDelayTime)
        LogHelper.logWarning("${TAG}accAfterDelay:$mobileDelayTime,accBeforeDelay:$accBeforeDelayTime")
    }

    private fun reportDelayData() {
        // The object's lock keeps two reportDelayData calls, from the task and from stopSpeedTest,
        // from interleaving.
        synchronized(this) {
            val currentSize = allWifiDelays.size
            if (currentSize > reportedDelaySize) {
                // Each slice is copied with toList, so later changes to the lists do not affect
                // the joins below.
                val wifiDelay = allWifiDelays.subList(reportedDelaySize, currentSize).toList()
                val mobileDelay = allMobileDelays.subList(reportedDelaySize, currentSize).toList()
                val accBeforeDelay = accBeforeDelays.subList(reportedDelaySize, currentSize).toList()
                val accAfterDelay = accAfterDelays.subList(reportedDelaySize, currentSize).toList()
                val wifiForwardDelay = allWifiForwardDelays.subList(reportedDelaySize, currentSize).toList()
                val mobileForwardDelay = allMobileForwardDelays.subList(reportedDelaySize, currentSize).toList()

                 if (wifiDelay.isEmpty()) {
                    LogHelper.logDebug("${TAG} reportDelayData: no new delays to report")
                    return
                }

                // The marker moves before sending, so entries from a report that fails below are
                // not sent again.
                reportedDelaySize = currentSize

                try {
                    val accSummaryId = AccSummaryReportRepository.getAccSummaryId().toString()
                    val st = startTime.get()
                    var wifiDelayList = wifiDelay.joinToString(",")
                    var mobileDelayList = mobileDelay.joinToString(",")
                    var accBeforeDelayList = accBeforeDelay.joinToString(",")
                    var accAfterDelayList = accAfterDelay.joinToString(",")
                    var wifiForwardDelayList = wifiForwardDelay.joinToString(",")
                    var mobileForwardDelayList = mobileForwardDelay.joinToString(",")
                    // Joins the two fds, mobileBindRes and the two protect results (as 1 or 0)
                    // with underscores; for example, 45_46_0_1_1.
                    val delayPorts = mFd.toString() + "_" + mobileFd + "_" + mobileBindRes + "_" + (if (mFdProtectRes) "1" else "0") + "_" + (if (mobileFdProtectRes) "1" else "0")
                    val delayMappings = ""
                    LogHelper.logWarning("${TAG} reportDelayData: ip=$speedIp, wifi=$wifiDelayList, cell=$mobileDelayList, normal=$accBeforeDelayList, speed=$accAfterDelayList, wifiForward=$wifiForwardDelayList, mobileForward=$mobileForwardDelayList")
                    GameReporter.reportSpeedDelay(accSummaryId, st, speedIp, wifiDelayList, mobileDelayList, accBeforeDelayList, accAfterDelayList, wifiForwardDelayList, mobileForwardDelayList, delayMappings, delayPorts)
                } catch (e: Exception) {
                    LogHelper.logInfo("${TAG} reportDelayData error: ${e.message}")
                }
            } else {
                LogHelper.logDebug("${TAG} reportDelayData: no new data to report")
            }
        }
    }

    /**
     * Timer task that runs one measurement round on each doTask call.
     */
    private class SpeedTestDelayTask(private val ip: Int, private val port: Int, private val random: Random) : BaseTask() {
        override fun getTaskName(): String = TIMER_TASK_NAME
        /**
         * The scheduler is given an interval of 60 and an early run time of 0.
         */
        override fun getMyInterval(): Int = 60

        override fun getNextEarlyRunTime(): Int = 0

        override fun doTask() {
            measureDelayRound(ip, port, random)
            // taskCount belongs to the enclosing object, so clear() also resets it.
            taskCount++
            if (taskCount >= RESET_TASK_INTERVAL) {
                reportDelayData()
                taskCount = 0
            }
        }
    }
}
