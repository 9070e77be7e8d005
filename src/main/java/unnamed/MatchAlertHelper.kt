/*
 * Reports network, battery and default alerts to a remote endpoint through the mcAlert call. Each
 * public report method turns its input into an alert type, a net type code, a cost number and two
 * address strings. It hands these to sendAlertAsync, which runs sendAlert on a background executor
 * so callers never wait on the network. sendAlert builds a length-prefixed JSON warning message,
 * resolves the endpoint host, caches the result in cachedIp for later sends, and sends with one
 * retry. Failures in that send path are caught and logged rather than thrown.
 */
package unnamed

import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.text.TextUtils
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.login.MnaLogin
import com.talrolor.mnavpncomm.wrapper.VpnComm
import java.util.Locale
import org.json.JSONObject

object MatchAlertHelper
{
    private const val TAG = "MatchAlertHelper:::"

    private const val ALERT_CODE_BASE = 100

    private const val ALERT_CODE_DEFAULT = 200

    private const val NET_TYPE_MOBILE = 4

    private const val NET_TYPE_ETH = 5

    private const val NET_TYPE_WIFI = 6

    private const val NET_TYPE_BLUETOOTH = 7

    private const val NET_TYPE_OTHER = 8

    private const val BIND_MOBILE = 1

    private const val BIND_ETH = 2

    private const val BIND_WIFI = 3

    private const val BIND_BLUETOOTH = 4

    private const val BIND_AUX = 5

    private const val BIND_DEFAULT = 6

    private const val ALERT_CODE_LOW_BATTERY = 10

    private const val ALERT_CODE_CHARGING = 11

    private const val LOW_BATTERY_PERCENT = 30

    private const val REFEREE_HOST = "referee.service.example"

    private const val REFEREE_PORT = 12002


    // Starts empty and is filled only when a lookup returns a non-empty string, so each send
    // repeats the lookup until one succeeds and reuses the cached value after that.
    private var cachedIp: String? = ""

    private fun sendAlert(type: Int, cost: Int, netType: Int, mainIp: String, subIp: String)
    {
        // If building the JSON below throws, this stays empty and the send still goes ahead with a
        // zero-length payload.
        var content = ""
        try
        {
            try
            {
                // Uses the login openId when logged in with a non-empty id and otherwise the
                // device id hash string, while devkey below always carries the hash.
                var openId: String = if (MnaLogin.isLogin() && !TextUtils.isEmpty(MnaLogin.loginRet.openId))
                {
                    MnaLogin.loginRet.openId
                }
                else
                {
                    MnaContext.getDeviceIdHash().toString()
                }
                val body = JSONObject()
                body.put("fun", "warning")
                body.put("form", "0")
                body.put("token", "")
                val data = JSONObject()
                data.put("type", type)
                // Seconds since the epoch, not milliseconds.
                data.put("time", System.currentTimeMillis() / 1000)
                data.put("openid", openId)
                data.put("level", "1")
                // Cost is sent as a string, while type and net_type stay numbers.
                data.put("cost", cost.toString())
                data.put("devkey", MnaContext.getDeviceIdHash().toString())
                data.put("net_type", netType)
                data.put("mainip", mainIp)
                data.put("subip", subIp)
                body.put("data", data)
                val json = body.toString()
                // Payload is a four-digit length prefix followed by the JSON body
                val len = Math.min(json.length, 9999)
                // For example, a 250-character JSON gives content of "0250" followed by the JSON,
                // 254 characters in all.
                content = String.format(Locale.US, "%04d%s", len, json)
            }
            catch (error: Exception)
            {
                LogHelper.logInfo("${TAG}error, exception$error")
            }

            var ip: String? = ""
            var error: Int
            ip = cachedIp
            // Resolution runs only when the cache is empty. An invalid first result gets one more
            // lookup, and any non-empty result is then cached.
            if (ip == null || ip.isEmpty())
            {
                ip = IpAddressUtils.resolveHost(REFEREE_HOST)

                if (!IpAddressUtils.isValidIp(ip)) ip = IpAddressUtils.resolveHost(REFEREE_HOST)

                if (ip != null && ip.isNotEmpty())
                {
                    cachedIp = ip
                }
            }

            LogHelper.logDebug("${TAG}alert2Remote ip is $ip:$REFEREE_PORT")
            // A non-zero return means the send failed. The same payload is sent once more, and the
            // second result is the one that gets logged.
            error = VpnComm.mcAlert(ip, REFEREE_PORT, content.length, content)
            if (error != 0)
            {
                LogHelper.logDebug("${TAG}alert2Remote failed, try again, error:$error")
                error = VpnComm.mcAlert(ip, REFEREE_PORT, content.length, content)
            }
            LogHelper.logNotice("${TAG}alert2Remote: res:$error, [$ip:$REFEREE_PORT], len:${content.length}, content:$content")
        }
        catch (ex: Throwable)
        {
            LogHelper.logInfo("${TAG}alert2Remote failed, exception:$ex")
        }

    }

    private fun sendAlertAsync(type: Int, netType: Int, cost: Int, mainIp: String, subIp: String)
    {
        // The parameter order here is type, netType, cost, while sendAlert takes type, cost,
        // netType, so this call swaps the middle two back into sendAlert's order.
        BackgroundExecutor.getInstance().execute {
            sendAlert(
                type,
                cost,
                netType,
                mainIp,
                subIp
            )
        }
    }

    private fun getSsidSuffix(info: NetworkChannelInfo): String
    {
        // Gives the wifi IP, an underscore and the current SSID with its double quotes removed.
        // When the wifi flag is clear it gives an empty string, so any address slot that uses it
        // may be blank.
        return if (NetworkFlags.hasFlag(info.flags, NetworkChannelInfo.FLAG_WIFI)) (info.wifiIp + "_" + LocalBroadcastSender.getCurWifiSsid()
            .replace("\"", "")) else ""
    }

    fun reportAlert(info: NetworkChannelInfo, bindNetType: Int)
    {
        LogHelper.logDebug("${TAG}alert2Remote: info=[$info], bindNetType=[$bindNetType]")
        var netType = 0
        var mainIp = ""
        var subIp = ""
        // bindNetType chooses the main and sub addresses. With 0, wifi is main and mobile is sub;
        // with 1, ethernet is main and wifi is sub; with 2, bluetooth is main and wifi is sub;
        // with 3 and 4, wifi is main and its auxiliary wifi or bluetooth address is sub. In every
        // branch, netType 0 means each flag the branch checks is set, and a non-zero code shows
        // which one is missing. Any other bindNetType sends netType 0 with empty addresses.
        when (bindNetType)
        {
            0 ->
                {
                    // Wifi clear gives 1. Wifi set gives 0 if mobile is also set, and 3 otherwise.
                    netType = if ((info.flags and NetworkChannelInfo.FLAG_WIFI) == 0)
                    {
                        1
                    }
                    else
                    {
                        if ((info.flags and NetworkChannelInfo.FLAG_MOBILE) != 0) 0 else 3
                    }
                    mainIp = getSsidSuffix(info)
                    subIp = info.mobileIp
                }
            1 ->
                {
                    // With ethernet set, gives 1 if wifi is clear and 0 if it is set. Without
                    // ethernet, gives 2.
                    netType = if ((info.flags and NetworkChannelInfo.FLAG_ETHERNET) != 0)
                    {
                        if ((info.flags and NetworkChannelInfo.FLAG_WIFI) == 0) 1 else 0
                    }
                    else
                    {
                        2
                    }
                    mainIp = info.ethIp
                    subIp = getSsidSuffix(info)
                }
            2 ->
                {
                    netType = if ((info.flags and NetworkChannelInfo.FLAG_BLUETOOTH) == 0)
                    {
                        4
                    }
                    else
                    {
                        if ((info.flags and NetworkChannelInfo.FLAG_WIFI) != 0) 0 else 1
                    }
                    mainIp = info.bluetoothIp
                    subIp = getSsidSuffix(info)
                }
            3 ->
                {
                    netType = if ((info.flags and NetworkChannelInfo.FLAG_WIFI) != 0)
                    {
                        if ((info.flags and NetworkChannelInfo.FLAG_WIFI_AUX) == 0) 5 else 0
                    }
                    else
                    {
                        1
                    }
                    mainIp = getSsidSuffix(info)
                    subIp = info.wifiAuxiliaryIp
                }
            4 ->
                {
                    netType = if ((info.flags and NetworkChannelInfo.FLAG_WIFI) != 0)
                    {
                        if ((info.flags and NetworkChannelInfo.FLAG_BLUETOOTH_AUX) == 0) 6 else 0
                    }
                    else
                    {
                        1
                    }
                    mainIp = getSsidSuffix(info)
                    subIp = info.bluetoothAuxiliaryIp
                }
            else -> {}
        }

        // Cost carries the raw flags plus 1000, so flags 5 gives 1005. The type comes from
        // getBind, so flags 5 with netType 1 gives type 4.
        sendAlertAsync(
            getBind(info.flags, netType),
            netType,
            info.flags + 1000,
            mainIp,
            subIp
        )
    }

    // Alert type: 5 when bit 1 of the flags is clear, otherwise 6 for no net type and 4 for any other
    private fun getBind(flags: Int, type: Int): Int
    {
        return if ((flags and 1) == 0)
        {
            NET_TYPE_ETH
        }
        else
        {
            if (0 == type) BIND_DEFAULT else NET_TYPE_MOBILE
        }
    }

    fun reportBatteryAlert(isLowBattery: Boolean)
    {
        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // Registering a null receiver for the sticky battery broadcast returns the latest battery
        // intent without leaving a registration. The app context must be non-null, or the !!
        // throws.
        val batteryStatus: Intent? = MnaContext.getAppContext()!!.registerReceiver(null, ifilter)

        if (batteryStatus != null)
        {
            val level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
            val scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
            // Integer percent: level 45 with scale 200 gives 22, which is under 30, so an alert is
            // sent. At 30 or above nothing is sent, whatever isLowBattery says.
            val batteryPct = level * 100 / scale
            val type =
                if (isLowBattery) ALERT_CODE_LOW_BATTERY else ALERT_CODE_CHARGING
            if (batteryPct < LOW_BATTERY_PERCENT)
            {
                // Alert type is 7. Because of sendAlertAsync's parameter order, the low-battery or
                // charging code ends up in net_type and the percent in cost.
                sendAlertAsync(
                    7,
                    type,
                    batteryPct,
                    "",
                    ""
                )
            }
        }
    }

    fun reportDefaultAlert()
    {
        // Sends type 200 with net type 0, cost 1000 and blank addresses.
        sendAlertAsync(
            ALERT_CODE_DEFAULT,
            0,
            1000,
            "",
            ""
        )
    }
}
