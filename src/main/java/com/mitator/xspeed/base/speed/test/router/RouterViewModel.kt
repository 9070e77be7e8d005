/*
 * Drives a router diagnostics screen from one background Handler. Self-reposting tasks poll router
 * info and channel lists every 5 s, and call WifiManagerWrapper.e0() every 50 s. Results are
 * published through LiveData. Ping runs go on the same Handler and report through a
 * PingTaskListener wired to this model's ping LiveData. The other methods turn channel lists, ping
 * results and router info into display conclusions, using thresholds from AccConfigManager's
 * current config. Polling starts in init, and all queued Handler work is dropped in onCleared.
 */
package com.mitator.xspeed.base.speed.test.router

import android.app.Application
import android.os.Handler
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zallalia.android.lib.network.wifi.WifiManagerWrapper
import com.mitator.xspeed.base.speed.test.AppResources
import com.mitator.xspeed.core.MnaContext
import java.util.Locale
import unnamed.AccConfigManager
import unnamed.ApInfo
import unnamed.BackgroundExecutor
import unnamed.ChannelInfo
import unnamed.ChannelMapConclusion
import unnamed.Conclusion
import unnamed.emptyConclusion
import unnamed.normalStyle
import unnamed.warningStyle
import unnamed.LocalBroadcastSender
import unnamed.PingGatewayConclusion
import unnamed.PingInfo
import unnamed.PingResult
import unnamed.PingHelper
import unnamed.RouterInfo
import unnamed.RouterInfoConclusion
import unnamed.RouterInfoHelper
import unnamed.SizeInfo
import unnamed.StringHelper
import unnamed.WifiTableDefaults

class RouterViewModel(application: Application) : AndroidViewModel(application) {
    private val routerRepository = RouterInfoHelper(application)

    /**
     * Every periodic task and every ping run is posted here, so they run one at a time on the same
     * looper.
     */
    private val routerHandler = Handler(BackgroundExecutor.getInstance().getLooper(1))

    private val _routerInfoObservable: MutableLiveData<RouterInfo> = MutableLiveData()

    /**
     * Reposts itself after each run, so the chain keeps going until its callbacks are removed from
     * routerHandler.
     */
    private val updateRouterInfoPeriodicallyTask = object : Runnable {
        override fun run() {
            _routerInfoObservable.postValue(routerRepository.getRouterInfo())
            routerHandler.postDelayed(this, 5000)
        }
    }

    val routerInfoObservable: LiveData<RouterInfo>
        get() = _routerInfoObservable

    /**
     * Read once on first access. Later config changes are not seen here, unlike the per-call reads
     * in startPingGateway.
     */
    val highDelayThresMills: Int by lazy {
        AccConfigManager.getCurrentConfig().pingThreshold.highDelayThresMills
    }

    var pingTimes = 100

    var pingIntervalMills = 40

    private val _pingInfoObservable = MutableLiveData<PingInfo>()
    val pingInfoObservable: LiveData<PingInfo>
        get() = _pingInfoObservable

    private val _pingProgressObservable = MutableLiveData<Int>()
    val pingProgressObservable: LiveData<Int>
        get() = _pingProgressObservable

    private val _pingResultObservable = MutableLiveData<PingResult>()
    val pingResultObservable: LiveData<PingResult>
        get() = _pingResultObservable

    private val _channelInfosObservable = MutableLiveData<ChannelInfos?>()

    /**
     * Snapshot of the last poll, written on the Handler's thread. Both lists become null when the
     * repository returns null.
     */
    var channelInfosIn24G: List<ChannelInfo>? = null

    var channelInfosIn5G: List<ChannelInfo>? = null

    /**
     * The fields are set before the post, so an observer reacting to the LiveData finds them
     * already current.
     */
    private val updateChannelInfosPeriodicallyTask = object : Runnable {
        override fun run() {
            val result = routerRepository.getCurrentChannelInfo()
            channelInfosIn24G = result?.channelInfosIn24G
            channelInfosIn5G = result?.channelInfosIn5G
            _channelInfosObservable.postValue(result)
            routerHandler.postDelayed(this, 5000)
        }
    }

    /**
     * Runs every 50 000 ms, ten times the period of the two polling tasks.
     */
    private val startScanPeriodicallyTask = object : Runnable {
        override fun run() {
            WifiManagerWrapper.e0()
            routerHandler.postDelayed(this, 50000)
        }
    }

    /**
     * Unlike the other getters, this exposes the mutable holder itself, so outside code can post
     * to it.
     */
    val channelInfosObservable: MutableLiveData<ChannelInfos?>
        get() = _channelInfosObservable

    init {
        updateRouterInfoPeriodically()
        updateChannelInfosPeriodically()
    }

    private fun updateRouterInfoPeriodically() {
        // Removing before posting keeps a single chain alive. A repeat call restarts polling at
        // once instead of doubling it.
        routerHandler.removeCallbacks(updateRouterInfoPeriodicallyTask)
        routerHandler.post(updateRouterInfoPeriodicallyTask)
    }

    /**
     * Restarts both channel tasks together, each running immediately and then on its own period.
     */
    fun updateChannelInfosPeriodically() {
        routerHandler.removeCallbacks(updateChannelInfosPeriodicallyTask)
        routerHandler.removeCallbacks(startScanPeriodicallyTask)
        routerHandler.post(updateChannelInfosPeriodicallyTask)
        routerHandler.post(startScanPeriodicallyTask)
    }

    fun updateRouterInfoAfterPermissionGranted() {
        // The broadcast sender is reinitialised before the restart, so the fresh router read
        // happens now rather than up to 5 s later.
        LocalBroadcastSender.reinit(MnaContext.getAppContext())

        updateRouterInfoPeriodically()
    }

    /**
     * ping gateway
     *
     * @param pingCounts number of pings
     */
    fun startPingGateway(gateWayIp: String, pingCounts: Int, timeMillsPerPing: Int) {
        // A new listener per call resets the progress counter to 0. pingCounts also serves as its
        // percentage divisor.
        val pingListener = PingTaskListener(
            pingCounts,
            _pingInfoObservable,
            _pingProgressObservable,
            _pingResultObservable
        )

        // Thresholds are read when the task runs, not when it is posted. SizeInfo carries them:
        // height is the high-delay threshold, width the delay threshold, scaleX the loss-rate
        // threshold and scaleY the average-rate threshold.
        routerHandler.post {
            val pingSizeInfo = SizeInfo()
            pingSizeInfo.setHeight(AccConfigManager.getCurrentConfig().pingThreshold.highDelayThresMills)
            pingSizeInfo.setWidth(AccConfigManager.getCurrentConfig().pingThreshold.delayThresMills)
            pingSizeInfo.setScaleX(AccConfigManager.getCurrentConfig().pingThreshold.lossRateThres)
            pingSizeInfo.setScaleY(AccConfigManager.getCurrentConfig().pingThreshold.averageRateThres)
            PingHelper.startPing(
                pingListener,
                gateWayIp,
                pingCounts,
                timeMillsPerPing,
                true,
                pingSizeInfo
            )
        }
    }

    /**
     * Every entry is mapped. Only entries whose bssid matches get isCurrent true and the orange
     * highlight color; an empty ssid or the default ssid shows as "<unknown>".
     */
    fun getApInfos(channelInfos: List<ChannelInfo>, bssid: String): List<ApInfo> {
        return channelInfos.map {
            if (it.bssid == bssid) {
                ApInfo(with(WifiTableDefaults) { it.ssid.ifEmptyOrDefault(
                    "<unknown>") },
                    it.bssid,
                    it.level,
                    it.frequency,
                    it.channel,
                    true,
                    ContextCompat.getColor(
                        getApplication<Application>(),
                        AppResources.color.holo_orange_light))
            } else {
                ApInfo(with(WifiTableDefaults) { it.ssid.ifEmptyOrDefault(
                    "<unknown>") },
                    it.bssid,
                    it.level,
                    it.frequency,
                    it.channel,
                    false)
            }
        }.sortedBy {
            // The current AP gets the smallest key, so it goes first, and the rest follow in
            // ascending channel order. For example, channels 11, 6 (current) and 1 become 6, 1,
            // 11. sortedBy is stable, so equal channels keep their input order.
            if (it.isCurrent) -Int.MAX_VALUE else it.channel
        }
    }

    fun getChannelMapConclusion(channelInfos: ChannelInfos): ChannelMapConclusion {
        // The 2.4G list is searched first. is24G is false both when the AP is found only in 5G and
        // when it is found in neither band.
        var currentInfo = channelInfos.channelInfosIn24G.firstOrNull { channelInfos.bssid == it.bssid }
        val wifiLevel = StringHelper.getWifiLevel(MnaContext.getAppContext()) + 1
        val is24G = currentInfo != null
        if (!is24G) {
            currentInfo = channelInfos.channelInfosIn5G.firstOrNull { channelInfos.bssid == it.bssid }
        }
        // If the AP is in neither band, only the signal icon and background are filled, and both
        // channel conclusions are empty.
        val current = currentInfo ?: return ChannelMapConclusion(
            signalConclusion = routerRepository.getWifiSignalIcon(wifiLevel),
            curChannelConclusion = emptyConclusion(),
            neighborChannelConclusion = emptyConclusion(),
            background = routerRepository.getSignalBackground(wifiLevel)
        )

        val sameBandInfos = if (is24G) channelInfos.channelInfosIn24G else channelInfos.channelInfosIn5G
        // The count includes the current AP itself. For example, on 2.4G channel 6 with five other
        // APs on 6, the count is 6, which is not below the limit of 6, so the result is the bad
        // conclusion.
        val sameChannelCount = sameBandInfos.count { current.channel == it.channel }
        val upperNeighborCount = sameBandInfos.count { current.channel + 1 == it.channel }
        val lowerNeighborCount = sameBandInfos.count { current.channel - 1 == it.channel }
        // The busier side is used, not the sum. With 3 APs on channel 5 and 1 on channel 7, the
        // count is 3, which fails the "3 >" test below.
        val neighborCount = Math.max(upperNeighborCount, lowerNeighborCount)

        // the 5G band tolerates more access points sharing a channel
        val sameChannelLimit = if (is24G) 6 else 8
        val currentChannelItem = if (sameChannelLimit > sameChannelCount) {
            Conclusion(
                MnaContext.getString(AppResources.string.tab_speedtest_channel_current_good),
                normalStyle()
            )
        } else {
            Conclusion(
                MnaContext.getString(AppResources.string.tab_speedtest_channel_current_bad),
                warningStyle()
            )
        }
        val neighborChannelItem = if (3 > neighborCount) {
            Conclusion(
                MnaContext.getString(AppResources.string.tab_speedtest_channel_neighbor_good),
                normalStyle()
            )
        } else {
            Conclusion(
                MnaContext.getString(AppResources.string.tab_speedtest_channel_neighbor_bad),
                warningStyle()
            )
        }
        return ChannelMapConclusion(
            signalConclusion = routerRepository.getWifiSignalIcon(wifiLevel),
            curChannelConclusion = currentChannelItem,
            neighborChannelConclusion = neighborChannelItem,
            background = routerRepository.getSignalBackground(wifiLevel)
        )
    }

    fun getRouterInfoConclusion(routerInfo: RouterInfo): RouterInfoConclusion {
        return routerRepository.buildRouterResult(routerInfo)
    }

    val gateWayIp
        get() = StringHelper.getGatewayIp(MnaContext.getAppContext())

    override fun onCleared() {
        super.onCleared()

        // stop the continuing tasks
        PingHelper.stop()
        // Clears every pending task and message on routerHandler, which also stops the reposting
        // chains.
        routerHandler.removeCallbacksAndMessages(null)
        routerHandler.removeCallbacks(updateRouterInfoPeriodicallyTask)

        // remove the update wifi info task
        routerHandler.removeCallbacks(updateChannelInfosPeriodicallyTask)
        routerHandler.removeCallbacks(startScanPeriodicallyTask)
    }

    val isWifi: Boolean
        get() = routerRepository.isWifi()

    /**
     * Only result levels 1 and 2 produce a conclusion; any other level returns null.
     */
    fun getPingGatewayConclusion(pingResult: PingResult): PingGatewayConclusion? {
        if (pingResult.resultLevel == 1 || pingResult.resultLevel == 2) {
            // Locale.US keeps a dot as the decimal separator. Each string shows the configured
            // threshold after the prefix, then the measured value in a font tag; %% prints a
            // literal percent sign.
            val pingString = String.format(
                Locale.US,
                "(%s: %d ms) <font color=%s>%d ms</font>",
                MnaContext.getString(AppResources.string.tab_speedtest_channel_format_pre),
                AccConfigManager.getCurrentConfig().pingThreshold.delayThresMills,
                "'#19E5D9'",
                pingResult.avg
            )
            val lostRateString = String.format(
                Locale.US,
                "(%s: %.2f %%) <font color=%s>%.2f %%</font>",
                MnaContext.getString(AppResources.string.tab_speedtest_channel_format_pre),
                AccConfigManager.getCurrentConfig().pingThreshold.lossRateThres,
                "'#19E5D9'",
                pingResult.lossRate
            )
            val averageRateString = String.format(
                Locale.US,
                "(%s: %.2f %%) <font color=%s>%.2f %%</font>",
                MnaContext.getString(AppResources.string.tab_speedtest_channel_format_pre),
                AccConfigManager.getCurrentConfig().pingThreshold.averageRateThres,
                "'#19E5D9'",
                pingResult.averageRate
            )
            val conclusion = pingResult.pingResultDesc
            return PingGatewayConclusion(conclusion,
                pingString,
                averageRateString,
                lostRateString)
        }

        return null
    }
}
