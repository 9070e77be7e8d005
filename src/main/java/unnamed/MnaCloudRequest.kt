/*
 * Sends cloud requests that are told apart by flag numbers. Each call builds its JSON body through
 * requestCloud, which adds version and gameIP and hands the body to CloudConnector.
 * fetchAndSaveClientInfo also writes every field of a successful reply into KeyValueStore; on the
 * init-config path it derives client location keys as well. App id and version are read back from
 * that same store, so what initCloudConf saves can change later requests.
 */
package unnamed

import kotlin.Function0
import android.net.Network
import android.text.TextUtils
import com.zallalia.android.framework.ZixieContext
import com.mitator.xspeed.core.MnaContext
import com.talrolor.mnanetcomm.jni.entity.CloudRet
import org.json.JSONObject

object MnaCloudRequest {
    const val DEFAULT_CLOUD_VALUE = "0"
    const val DEFAULT_ERRNO = 0

    const val FLAG_INIT_CONF = 11
    const val FLAG_APP_LIST = 12
    const val FLAG_GAME_IP = 13
    const val FLAG_UPDATE_APP_LIST = 14
    const val FLAG_PING = 15
    const val FLAG_17 = 17
    const val FLAG_18 = 18
    const val FLAG_19 = 19

    fun getDefaultAppId(): Int {
        return NumberParser.parseIntOrDefault(XSpeedConfig.getAppIdParam(), XSpeedConfig.getAppIdInt())
    }

    fun getAppIdForUpdate(): Int {
        return NumberParser.parseIntOrDefault(
            KeyValueStore.getString("appidForUpdateAndList", ""),
            getDefaultAppId()
        )
    }

    fun getCloudVersion(flag: Int): String {
        // Only the game-IP flag with accDebug equal to "1" (any case) gets "4004"; every other
        // call uses the stored version, which defaults to "4504".
        return if (FLAG_GAME_IP == flag && KeyValueStore.getString("accDebug", "").equals(
                "1",
                ignoreCase = true
            )
        ) {
            "4004"
        } else {
            KeyValueStore.getString("version", "4504")!!
        }
    }

    /**
     * Sends the request with gameIP "0". The reply is parsed and saved only when errno is 0; if
     * parsing or saving throws, errno becomes 31000, so callers get a non-zero errno.
     */
    private fun fetchAndSaveClientInfo(fd: Int, app_id: Int): CloudRet {
        val cloudRet = requestCloud(fd, app_id, DEFAULT_CLOUD_VALUE, "", null, 0, null)
        if (cloudRet.errno == DEFAULT_ERRNO) {
            val started = System.currentTimeMillis()
            try {
                val jObj = JSONObject(cloudRet.json)
                KeyValueStore.saveAll(jObj)

                if (fd == FLAG_INIT_CONF) {
                    val extubeIP = jObj.optString("clientip")
                    // Joins country and area with no separator, then adds isp and client IP with
                    // slashes: country "c", area "a", isp "i" and IP "p" give "ca/i/p".
                    KeyValueStore.putString(
                        "userClientInfo", jObj.optString("cli_country") +
                                jObj.optString("cli_area") + "/" + jObj.optString("cli_isp") + "/" + extubeIP, false
                    )
                    KeyValueStore.putString("userClientIP", extubeIP, false)
                    // Missing fields fall back to the defaults given here, so all three keys are
                    // written even when the reply lacks them.
                    val countryId = jObj.optInt("countryid", 156)
                    val provinceId = jObj.optInt("provinceid", -1)
                    val carrierId = jObj.optInt("carrierid", -1)
                    KeyValueStore.putInt("mnacountryid", countryId, false)
                    KeyValueStore.putInt("mnaprovinceid", provinceId, false)
                    KeyValueStore.putInt("mnacarrierid", carrierId, false)
                }
            } catch (ex: Throwable) {
                LogHelper.logDebug("MnaRequestCloud:getAndSave:" + ex.message)
                cloudRet.errno = 31000
            }
            val ended = System.currentTimeMillis()
            LogHelper.logDebug(
                "MnaRequestCloud:getAndSave: " + "start: " + started + " ;" +
                        "end: " + ended + " ; duration: " + (ended - started)
            )
        }
        return cloudRet
    }

    fun updateAppList(responseHandler: HttpResponseCallback) {
        BackgroundExecutor.getInstance().runInBackground {
            val ret =
                requestCloud(FLAG_UPDATE_APP_LIST, getDefaultAppId(), DEFAULT_CLOUD_VALUE, "", null, 0, null)
            LogHelper.logDebug(
                "MnaRequestCloud:updateAppList: " + "errno :" + ret.errno + " ;" +
                        "json:  " + ret.json + " "
            )
            // The handler is called from inside the background task; it is not posted to the main
            // thread.
            responseHandler.onResponse(ret.errno, ret.json)
        }
    }

    fun fetchAppList(responseHandler: HttpResponseCallback) {
        BackgroundExecutor.getInstance().runInBackground {
            // Uses the stored update/list app id, while updateAppList uses the default app id.
            val ret = requestCloud(FLAG_APP_LIST, getAppIdForUpdate(), DEFAULT_CLOUD_VALUE, "", null, 0, null)
            responseHandler.onResponse(ret.errno, ret.json)
        }
    }

    /**
     * Each read sends a full ping request and saves the reply's fields; no cached value is
     * returned.
     */
    val testErrno: Int
        get() = fetchAndSaveClientInfo(FLAG_PING, getAppIdForUpdate()).errno

    fun requestGameAccess(appid: Int, gameIP: String, fd: Int): CloudRet {
        return requestCloud(FLAG_GAME_IP, appid, gameIP, "", null, fd, null)
    }

    fun requestGameAccessWithNetwork(appid: Int, gameIP: String, fd: Int, network: Network?): CloudRet {
        return requestCloud(FLAG_GAME_IP, appid, gameIP, "", null, fd, network)
    }

    fun requestCloud(
        flag: Int, appid: Int, gameIP: String, openid: String, json: JSONObject?, tcpFd: Int,
        network: Network?
    ): CloudRet {
        // A body passed in by the caller is changed in place, and any existing version or gameIP
        // keys are replaced.
        val body = json ?: JSONObject()
        try {
            body.put("version", getCloudVersion(flag))
            body.put("gameIP", gameIP)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return CloudConnector.requestWithParams(flag, appid, openid, body, tcpFd, network)
    }

    fun isValidCloudValue(cloudValue: String?): Boolean {
        // Returns false for null, empty or "0"; for example, "12" is valid.
        return DEFAULT_CLOUD_VALUE != cloudValue && !TextUtils.isEmpty(cloudValue)
    }

    fun initCloudConf(finishRunnable: Function0<Unit>?) {
        val retCloud = fetchAndSaveClientInfo(FLAG_INIT_CONF, getDefaultAppId())
        // Runs on the calling thread right after the request, whether or not it succeeded, and
        // before the log setting below is applied.
        finishRunnable?.invoke()

        if (ZixieContext.enableLog()) {
            LogHelper.logDebug("MnaRequestCloud:initCloudConf 11:$retCloud")
        }
        if (MnaContext.isRelease) {
            // Reads appLog, which the fetch above may have just saved. If it is absent, the
            // current log setting decides, and any value above 0 turns logging on.
            val logEnable = KeyValueStore.getInt("appLog", if (ZixieContext.enableLog()) 1 else 0)
            LogHelper.setLogEnabled(logEnable > 0)
        }
    }

}
