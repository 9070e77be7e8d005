/*
 * Measures match delays over a tunnel. Each public method converts the speed server IP to an int,
 * builds a JSON payload with buildContent, logs it and passes it to a native delay call. It
 * returns that call's result, or -1 on an unusable IP or any exception. The payload's tunnel id
 * depends on AccStatusManager.bindingType, which is read at call time through the mainTunnelId and
 * auxTunnelId getters.
 */
package unnamed

import android.text.TextUtils
import com.mitator.xspeed.base.acc.manager.AccStatusManager
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.login.MnaLogin
import com.talrolor.mnanetcomm.wrapper.NetComm
import com.talrolor.mnavpncomm.wrapper.VpnComm
import org.json.JSONObject

object MatchDelayHelper {
    private const val TAG = "MatchDelayHelper:::"

    private const val TUNNEL_ID_1 = 1
    private const val TUNNEL_ID_2 = 2
    private const val TUNNEL_ID_3 = 3
    private const val TUNNEL_ID_4 = 4
    private const val TUNNEL_ID_5 = 5
    private const val TUNNEL_ID_6 = 6

    fun getMatchForwardDelay(
        sockfd: Int,
        mobileFd: Int,
        speedIp: String,
        speedPort: Int,
        appid: String,
        clientkey: Int,
        seq: Int,
        lastMainDelay: Int,
        lastAuxDelay: Int,
        isMainTunnel: Boolean,
        packets: String,
        timeoutMills: Int
    ): Int {
        val intSpeedIp = IpAddressUtils.ipToInt(speedIp)
        // An IP that converts to 0 counts as unusable, so the call is skipped and -1 returned;
        // unlike getMatchTwoDelays, nothing is logged here.
        if (intSpeedIp == 0) {
            return -1
        }
        // Any exception from building, logging or the native call is caught and mapped to -1, so
        // callers see one failure value.
        return try {
            val content =
                buildContent(lastMainDelay, lastAuxDelay, appid, isMainTunnel, packets)
            LogHelper.logWarning(
                TAG + "getMatchForwardDelay fd:" + sockfd + ", mobileFd:" + mobileFd
                        + ", seq:" + seq + ", clientkey:" + NumberParser.formatClientKey(
                    clientkey
                ) +
                        ", content:" + content
            )
            VpnComm.getMcForwardDelay(
                sockfd,
                mobileFd,
                clientkey,
                seq,
                intSpeedIp,
                speedPort,
                timeoutMills,
                9,
                content
            )
        } catch (e: Exception) {
            LogHelper.logInfo(TAG + "error, exception" + e)
            -1
        }
    }

    fun getMatchTwoDelays(
        nonProtectedFd: Int,
        speedIp: String,
        speedPort: Int,
        appid: String,
        seq: Int,
        lastMainDelay: Int,
        lastAuxDelay: Int,
        packets: String,
        timeoutMills: Int
    ): Int {
        val intSpeedIp = IpAddressUtils.ipToInt(speedIp)
        if (intSpeedIp == 0) {
            LogHelper.logInfo(TAG + "error, intSpeedIp is 0")
            return -1
        }
        return try {
            // The two-delay request always describes the main tunnel, so its tunnelid always comes
            // from mainTunnelId.
            val content =
                buildContent(lastMainDelay, lastAuxDelay, appid, true, packets)
            LogHelper.logWarning(
                TAG + "getMatchTwoDelays fd:" + nonProtectedFd + ", seq:" + seq + ", speedIp:" + speedIp +
                        ", speedPort:" + speedPort + ", content:" + content
            )
            NetComm.getMatchTwoDelays(nonProtectedFd, intSpeedIp, speedPort, seq, content, timeoutMills)
        } catch (e: Exception) {
            LogHelper.logInfo(TAG + "error, exception" + e)
            -1
        }
    }

    /**
     * Serializes the delay history, packets, a millisecond timestamp, app and user identity,
     * version and tunnel id into one JSON string. If any step throws, it returns the fixed string
     * below in place of JSON, so callers still get a non-empty payload.
     */
    private fun buildContent(
        lastMainDelay: Int,
        lastAuxDelay: Int,
        appid: String,
        isMainTunnel: Boolean,
        packets: String
    ): String {
        return try {
            var openid = ""
            // openid prefers the logged-in openId. When the user is not logged in or that id is
            // empty, the device id hash is used, so openid and pvpid then carry the same value.
            if (MnaLogin.isLogin() && !TextUtils.isEmpty(MnaLogin.getLoginRet().openId)) {
                openid = MnaLogin.getLoginRet().openId
            } else {
                openid = MnaContext.getDeviceIdHash().toString()
            }
            // For example, bindingType 2 gives main tunnel 4 and aux tunnel 1, and bindingType 0
            // gives main 1 and aux 3.
            val tunnelid: Int = if (isMainTunnel) {
                mainTunnelId
            } else {
                auxTunnelId
            }

            JSONObject()
                .put("lastdelay", lastMainDelay)
                .put("auxdelay", lastAuxDelay)
                .put("packets", packets)
                .put("stime", System.currentTimeMillis().toString())
                .put("appid", appid)
                .put("openid", openid)
                .put("pvpid", MnaContext.getDeviceIdHash().toString())
                .put("license", MnaContext.getVersionNameAndCode())
                .put("tunnelid", tunnelid.toString())
                .toString()
        } catch (e: Exception) {
            LogHelper.logInfo(TAG + "error, exception" + e)
            "Esports"
        }
    }

    // Tunnel id of the auxiliary channel for the current binding type
    private val auxTunnelId: Int
        /**
         * Only binding types 3, 4 and 0 have a dedicated aux id; every other type, including 1 and
         * 2, falls back to 1.
         */
        private get() = when (AccStatusManager.bindingType) {
            3 -> TUNNEL_ID_5
            4 -> TUNNEL_ID_6
            0 -> TUNNEL_ID_3
            else -> TUNNEL_ID_1
        }

    // Tunnel id of the main channel for the current binding type
    private val mainTunnelId: Int
        /**
         * Only binding types 1 and 2 have their own main id. For any type outside 0 to 4, main and
         * aux therefore both resolve to 1.
         */
        private get() = when (AccStatusManager.bindingType) {
            1 -> TUNNEL_ID_2
            2 -> TUNNEL_ID_4
            else -> TUNNEL_ID_1
        }
}
