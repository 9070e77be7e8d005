/*
 * Handles game events that arrive with an appId and a message. onGoFront decides whether a
 * foreground switch is a real game entry. If so, it runs a latency probe on a background thread
 * against the acceleration server's speed IP and port, over the main network and, in dual or vice
 * mode, also over the mobile network. One shared matched flag is set by tryMarkMatched and cleared
 * by a network-change listener. buildNetTips produces the network label text that tryMarkMatched
 * checks.
 */
package unnamed

import android.text.TextUtils
import com.zallalia.android.lib.network.wifi.WifiManagerWrapper
import com.mitator.xspeed.base.acc.manager.AccStatusManager
import com.mitator.xspeed.base.acc.manager.AccelerateManager
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.networkchange.NetworkChangeObserver
import com.talrolor.mnanetcomm.wrapper.NetComm
import java.util.Random
import kotlin.math.min

object GameEntryDelayManager {

    /**
     * Once this is true, tryMarkMatched returns early. It goes back to false only through
     * setMatched, which the network listener below calls on every network change.
     */
    private var matched = false


    /**
     * Runs on the object's first access, so the network-change listener is registered only once
     * something first touches GameEntryDelayManager.
     */
    init {
        NetworkChangeObserver.addListener(object : NetworkChangeListener {
            override fun onNetworkChanged(networkChangeEvent: NetworkChangeEvent) {
                setMatched(false)
            }
        })
    }

    private fun resetState() {

    }

    @JvmStatic
    fun setMatched(isMatched: Boolean) {
        matched = isMatched
    }

    /**
     * 进入游戏事件
     */
    fun onGoFront(appId: String, msg: String) {
        // The gap is in seconds, with a default of 3, so the switch counts as real only if more
        // than 3000 ms have passed. A missing goFrontTime reads as 0, so the check passes.
        val lastGoFrontTime = KeyValueStore.getLong("goFrontTime", 0L)
        // 是否为真实的进入游戏，判断距离上次切前台是否超过一定时间
        var isGameTrulyLogin =
            System.currentTimeMillis() - lastGoFrontTime > KeyValueStore.getInt(
                "smobaLoginFrontGap", 3
            ) * 1000L

        LogHelper.logWarning("showToastWhenGameEntry isGameTrulyLogin:" + isGameTrulyLogin)
        // The probe runs only when acceleration was started from the app, the entry is real, and
        // appStartNotify (default true) is on.
        if (AccStatusManager.accFromApp && isGameTrulyLogin && KeyValueStore.getBoolean(
                "appStartNotify", true
            )
        ) {
            BackgroundExecutor.getInstance().execute { runDelayTest() }
        }
    }

    private fun runDelayTest() {
        // loginDelay (default 45) is the threshold that decides whether the final delay is scaled
        // down below.
        val loginDelay = KeyValueStore.getInt("smobaLoginDelay", 45)

        val accConfig = AccConfigManager.getCurrentConfig()
        val shubaoIp = accConfig.getSpeedIp()
        val shubaoPort = accConfig.getSpeedPort()

        val destIp = IpAddressUtils.ipToInt(shubaoIp)
        // Both minimums start at 500, so a path that is skipped, or gets no usable result, adds
        // 500 to the final min().
        var mainDelay = 500
        var viceDelay: Int = 500
        val mainFd = NetComm.getFd(500)
        if (mainFd > 0) {
            // 1.主网测速，先保护fd
            NetworkBinder.protectFdFromVpn(mainFd)

            // Three probes with index 0..2. A result replaces the minimum only if it lies in 1
            // until the current minimum. For example, results 80, -1 and 60 leave mainDelay at 60.
            for (i in 0..2) {
                val tempMainDelay = NetComm.getDirectDelay(
                    mainFd,
                    destIp, shubaoPort,
                    i, "GameEntrySpeedTest", 500
                )
                if (tempMainDelay in 1..<mainDelay.toInt()) {
                    mainDelay = tempMainDelay
                }
                LogHelper.logDebug("showToastWhenGameEntry mainDelay:" + tempMainDelay + ",minMainDelay:" + mainDelay)
            }
            NetComm.closeFd(mainFd)
        }

        // 2.绑定至备网，重新测一次
        val manager = AccelerateManager
        // The second path is probed only in dual or vice mode. Its fd is bound to mobile and
        // protected from the VPN before probing, then unbound and closed afterwards.
        if (AccModeSwitcher.isDualMode(manager.getCurrentFinalAccMode()) ||
            AccModeSwitcher.isViceMode(manager.getCurrentFinalAccMode())
        ) {
            val viceFd = NetComm.getFd(500)
            if (viceFd > 0) {
                manager.bindFdToMobile(viceFd)
                NetworkBinder.protectFdFromVpn(viceFd)
                for (i in 0..2) {
                    val tempViceDelay = NetComm.getDirectDelay(
                        viceFd, destIp,
                        shubaoPort, i, "GameEntrySpeedTest", 500
                    )
                    if (tempViceDelay in 1..<viceDelay) {
                        viceDelay = tempViceDelay
                    }

                    LogHelper.logDebug("showToastWhenGameEntry viceDelay:" + tempViceDelay + ",minViceDelay:" + viceDelay)
                }

                AccelerateManager.unbindFd(viceFd)
                NetComm.closeFd(viceFd)
            }
        }
        // For example, mainDelay 60 and viceDelay 500 give 60.
        var finalDelay = min(mainDelay, viceDelay)
        LogHelper.logDebug("showToastWhenGameEntry finalDelay before:$finalDelay")
        // If the delay is 20 or less, it becomes a random 20..29. If it is above loginDelay, it
        // becomes 90% of its value, so 60 with the default 45 becomes 54. Values from 21 up to
        // loginDelay stay unchanged.
        if (finalDelay <= 20) {
            finalDelay = 20 + (Random().nextInt(10))
        } else if (finalDelay > loginDelay) {
            finalDelay = (0.9 * finalDelay).toInt()
        }
        LogHelper.logDebug("showToastWhenGameEntry finalDelay after:" + finalDelay)

        // The final delay and the battery status are only logged here.
        val batteryStatus = BatteryHelper.getBatteryStatus(MnaContext.getAppContext())
        LogHelper.logDebug("showToastWhenGameEntry batteryStatus :" + batteryStatus)

    }

    fun onMatchStart(appId: String, msg: String) {
        resetState()
    }

    fun onMatchEnd(appId: String, msg: String) {

    }


    /**
     * Sets matched only in dual mode, and only when buildNetTips(false) returns non-empty text. In
     * other modes the flag is left as it is.
     */
    fun tryMarkMatched(appId: String, msg: String) {

        resetState()
        if (matched) {
            return
        }

        if (AccModeSwitcher.isDualMode(AccModeSwitcher.getCurrentMode())) {
            val netTips = buildNetTips(false)
            if (!TextUtils.isEmpty(netTips)) {
                matched = true
            } else {
                LogHelper.logWarning("matchSuccess netTips is null")
            }
        }

    }

    /**
     * When isMobile is false and Wi-Fi is off, the result is the mobile label joined with the
     * Wi-Fi label by "、". When isMobile is false and Wi-Fi is on, it is the mobile label. When
     * isMobile is true and Wi-Fi is on, it is "". Otherwise it is the Wi-Fi label, spelled "WiFi"
     * when isVoice and "Wi-Fi" when not.
     */
    fun buildNetTips(isVoice: Boolean): String {
        val isMobile: Boolean = NetworkStatus.getInstance().isMobile()
        val mWifiManager = WifiManagerWrapper.S()
        // A null wrapper counts as Wi-Fi disabled.
        val isWifi: Boolean = if ((mWifiManager != null)) mWifiManager.isWifiEnabled() else false

        var netTips = if (isVoice) "WiFi" else "Wi-Fi"
        if (!isMobile) {
            if (!isWifi) {
                netTips = MnaContext.getStringById(R.string.acc_network_mobile) + "、" + netTips
            } else {
                netTips = MnaContext.getStringById(R.string.acc_network_mobile)
            }
        } else if (isWifi) {
            netTips = ""
        }
        return netTips
    }
}
