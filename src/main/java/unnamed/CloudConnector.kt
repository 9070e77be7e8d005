/*
 * Sends one JSON request to a cloud endpoint and returns the CloudRet from NetComm.
 * requestWithParams adds app, device and channel fields to the payload, while requestDefault sends
 * the payload unchanged. Both then go through requestWithRetry. It picks the host and port from
 * stored config or mode-based defaults, resolves the host to an IP through MnaDns, and rejects
 * unusable IPs. It then calls NetComm.requestCloud up to RETRY_TIMES times. Each call also records
 * the "ip:port" it targeted in one of two shared fields, which currentAddress joins.
 */
package unnamed

import android.net.Network
import android.text.TextUtils
import com.mitator.xspeed.api.tools.MnaDns
import com.mitator.xspeed.core.MnaContext
import com.talrolor.mnanetcomm.jni.entity.CloudRet
import com.talrolor.mnanetcomm.wrapper.NetComm
import org.json.JSONObject

object CloudConnector {
    const val TAG: String = "MnaRequestCloud"
    const val RETRY_TIMES: Int = 3
    const val FLAG_DEFAULT: Int = 0
    const val NETWORK_DEFAULT: Int = 0
    const val FD_INVALID: Int = -1
    const val PORT_DEFAULT: Int = 0

    const val ERR_INVALID_IP: Int = 0xD903
    const val ERR_NO_RESPONSE: Int = 0xAD9C
    const val ERR_SERVICE_UNAVAILABLE: Int = 0x7D03
    const val ERR_SERVICE_TIMEOUT: Int = 0x7D02
    const val ERR_CONNECT_FAILED: Int = 0x7918
    const val ERR_ROUTE_FAILED: Int = 0x7530
    const val ERR_NETWORK_DOWN: Int = 0x5208
    const val ERR_PARSE_FAILED: Int = 0x4E21
    const val ERR_UNKNOWN: Int = 0x4E20
    const val ERR_LOCAL_FAILURE: Int = 0x2710
    private const val OUT_CONF_HOST: String = "primary-config.example"
    private const val LIGHT_CONF_HOST: String = "secondary-config.example"
    private const val OUT_PORT: Int = 31010
    private const val LIGHT_PORT: Int = 31003

    /**
     * Set only by requests made with a null Network. A null IP is stored as the text "null".
     */
    private var defaultNetworkAddress: String = ""

    /**
     * Set only by requests made with an explicit Network, which keeps it separate from the
     * default-network address.
     */
    private var currentNetworkAddress: String = ""

    fun requestWithParams(
        flag: Int, appId: Int, openid: String, json: JSONObject?,
        tcpFd: Int, network: Network?
    ): CloudRet {
        // A caller-supplied object is filled in place, so the caller's JSONObject also gains these
        // keys.
        val payload: JSONObject = json ?: JSONObject()
        try {
            payload.put("appid", appId)
            payload.put("flag", flag)
            payload.put("mnaappid", XSpeedConfig.getAppIdInt())
            payload.put("openid", openid)
            payload.put("devkey", MnaContext.getDeviceIdHash())
            payload.put("appversion", MnaContext.getVersionCode())
            payload.put("appTag", MnaContext.getTag())
            payload.put("channel", MnaContext.getChannel())
            if (MnaContext.isOfficial()) {
                payload.put(
                    "spec_client_ip",
                    KeyValueStore.readConfig("DEBUG_SPEC_CLIENT_IP", "")
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return requestWithRetry(appId, payload, tcpFd, network, RETRY_TIMES)
    }

    fun requestDefault(json: JSONObject?): CloudRet {
        val appId: Int = XSpeedConfig.getAppIdInt()
        // No identity keys are added here, and a null json leads to a null body string being
        // passed to requestCloud.
        return requestWithRetry(appId, json, 0, null, RETRY_TIMES)
    }

    private fun requestWithRetry(
        appId: Int,
        json: JSONObject?,
        tcpFd: Int, network: Network?, retryTimes: Int
    ): CloudRet {
        val cloudHostDefault: String = defaultHost()
        val host: String = resolveCloudHost(cloudHostDefault)
        LogHelper.logWarning(TAG + ": cloudHost :" + host)


        // The app id is passed to the DNS lookup as a string, and a null network leaves the choice
        // of network to MnaDns.
        val ip: String? = MnaDns.getDomainFirstIpWithNetId(host, appId.toString(), network)
        val port = resolvePort(defaultPort())

        if (network == null) {
            defaultNetworkAddress = ip + ":" + port
        } else {
            currentNetworkAddress = ip + ":" + port
        }
        val isV6 = IpAddressUtils.isValidIp(ip)

        // When the IP fails validation, the method returns ERR_INVALID_IP and no network request
        // is made.
        if (!isV6) {
            LogHelper.logWarning(
                TAG + ": invalid ip: " + ip + ";port: " + port
                        + " network:" + network
                        + ";json :" + json?.toString()
            )
            return CloudRet(ERR_INVALID_IP, "")
        }
        if (ip!!.startsWith("0.0.0.")) {
            LogHelper.logWarning(
                TAG + ": not routable ip: " + ip + ";port: " + port
                        + " network:" + network
                        + ";json :" + json?.toString()
            )
            return CloudRet(ERR_INVALID_IP, "")
        }


        LogHelper.logWarning(TAG + ": ip: " + ip + ";port: " + port + " network:" + network)
        LogHelper.logWarning(TAG + ": json :" + json?.toString())


        // The loop stops on errno 0 or when retry reaches retryTimes. Starting at 0 with
        // RETRY_TIMES 3 allows at most 3 attempts, and a null reply becomes errno 66666, which
        // keeps the loop going.
        var result: CloudRet = CloudRet(ERR_INVALID_IP, "")
        var retry: Int = 0
        while (result.errno != 0 && retry < retryTimes) {
            result = NetComm.requestCloud(
                8000,
                ip, port, appId, json?.toString(),
                tcpFd
            ) ?: CloudRet(66666, "")
            retry++
        }
        LogHelper.logDebug(TAG + ": errno :" + result.errno + " ;json: " + result.json)
        return result
    }

    /**
     * A stored "cloudHost" value wins over the argument. An empty argument falls back to
     * defaultHost().
     */
    fun resolveCloudHost(defalut: String): String {
        return KeyValueStore.readConfig(
            "cloudHost",
            if (TextUtils.isEmpty(defalut)) defaultHost() else defalut
        )
    }

    /**
     * A port below 1 is replaced by the mode default, so 0 becomes 31010, or 31003 in Xriver mode.
     * A stored "cloudPort" value overrides either one.
     */
    fun resolvePort(port: Int): Int {
        return KeyValueStore.readIntConfig("cloudPort", if (port < 1) defaultPort() else port)
    }

    fun defaultHost(): String {
        return if (MnaContext.isXriverMode()) LIGHT_CONF_HOST else OUT_CONF_HOST
    }

    fun defaultPort(): Int {
        return if (MnaContext.isXriverMode()) LIGHT_PORT else OUT_PORT
    }

    fun currentAddress(): String {
        return defaultNetworkAddress + "_" + currentNetworkAddress
    }
}
