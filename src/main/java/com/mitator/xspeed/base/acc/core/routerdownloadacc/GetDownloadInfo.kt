/*
 * Asks the Wi-Fi gateway over HTTP which files it can serve and turns the answer into a result
 * code plus shared state. getRouterDownloadInfo resets that state, then checks the switch, the
 * game, Wi-Fi, a one-shot flag and the gateway IP. It posts a JSON body to the gateway and accepts
 * only router models named in the "special_router" config. Matching file paths are joined into
 * sourcePaths, which resetDownloadRedirectConfig passes to VpnComm together with the gateway IP.
 * getDownloadInfo and getDownloadInfoAsyn publish the code through
 * RouterDownloadAccResultCodeViewModel. The fields are plain globals written from whichever thread
 * runs the request, including the background executor.
 */
package com.mitator.xspeed.base.acc.core.routerdownloadacc

import android.content.Context
import android.text.TextUtils
import com.mitator.xspeed.core.MnaContext
import com.talrolor.mnavpncomm.wrapper.VpnComm
import org.json.JSONObject
import unnamed.BackgroundExecutor
import unnamed.DownloadUrlHelper
import unnamed.GameIdMapper
import unnamed.IpAddressUtils
import unnamed.JsonUtil
import unnamed.KeyValueStore
import unnamed.LogHelper
import unnamed.NetworkFlags
import unnamed.StringHelper

object GetDownloadInfo {

    private const val PLATFORM_ANDROID = "android" //安卓平台
    private const val PLATFORM_ALL = "all" //全平台
    private const val GAME_ID = "com.tencent.smoba"
    private const val TOKEN = "AABB-CCDD-EEFF-GGHH"
    private const val SCORE_ACTION = "get_download_info"
    /**
     * Codes 0–3 combine two facts: whether the gateway offered a matching file (valid or invalid),
     * and whether the switch is on (enable or disable). -1 covers every other outcome.
     */
    const val GET_DOWNLOAD_INFO_VALID_ENABLE = 0
    const val GET_DOWNLOAD_INFO_VALID_DISABLE = 1
    const val GET_DOWNLOAD_INFO_INVALID_ENABLE = 2
    const val GET_DOWNLOAD_INFO_INVALID_DISABLE = 3
    const val GET_DOWNLOAD_INFO_FAILED = -1

    /**
     * Set only when the router model is in the special list. It is not cleared by the early switch
     * or game returns, and updateResultCodeLiveData reads it later.
     */
    var isReqSucc = false
    /**
     * Ends up true exactly when the last request produced GET_DOWNLOAD_INFO_VALID_ENABLE.
     */
    var isRouterAcc = false
    /**
     * When set, the next request is skipped once and the flag is cleared.
     */
    var isNeed2StartVpn = false
    /**
     * Holds the matching file paths, each followed by "%%", for example "a%%b%%".
     */
    var sourcePaths = ""
    /**
     * These lists deduplicate reported messages and are cleared at the start of every request.
     */
    var hitSuccArray = ArrayList<String>()
    var hitFailedArray = ArrayList<String>()

    private fun getRouterDownloadInfo(
        context: Context?,
        appid: String,
        netType: Int,
        skipJudge: Boolean
    ): Int {
        isRouterAcc = false
        sourcePaths = ""
        hitSuccArray.clear()
        hitFailedArray.clear()

        LogHelper.logInfo("GetDownloadInfo begin")

        // The switch defaults to on when the key was never written; it is held as 1 or 0 so the
        // xor below can turn it into a code.
        val isChecked =
            KeyValueStore.getBoolean("KEY_IS_ROUTER_DOWNLOAD_ACC_ENABLE", true)
                .let { if (it) 1 else 0 }
        // skipJudge bypasses only the switch and game checks. A non-matching game is still forced
        // to -1 further down, after the request has been sent.
        if (!skipJudge) {
            //开关没打开，不继续与服务器交互
            if (isChecked == 0) {
                LogHelper.logInfo("GetDownloadInfo isChecked disable")
                return GET_DOWNLOAD_INFO_FAILED
            }
        }
        //非王者荣耀，不继续与服务器交互
        val isWzGame = isGameMatch(appid)
        if (!skipJudge) {
            if (!isWzGame) {
                LogHelper.logInfo("GetDownloadInfo appid not wz")
                return GET_DOWNLOAD_INFO_FAILED
            }
        }

        // Reset only after the switch and game checks, so those early returns keep the previous
        // value.
        isReqSucc = false

        //不是wifi下，不继续与服务器交互
        val isWifi = NetworkFlags.isWifi(netType)
        if (!isWifi) {
            LogHelper.logInfo("GetDownloadInfo network not wifi")
            return GET_DOWNLOAD_INFO_FAILED
        }

        //该异常情况不请求接口
        if (isNeed2StartVpn) {
            isNeed2StartVpn = false
            return GET_DOWNLOAD_INFO_FAILED
        }

        //wifi下，如果ip地址无效，不继续与服务器交互
        val routerGatewayIp: String = StringHelper.getGatewayIp(context)
        LogHelper.logDebug("GetDownloadInfo gatewayip:$routerGatewayIp")
        if (!IpAddressUtils.isValid(routerGatewayIp)) {
            return GET_DOWNLOAD_INFO_FAILED
        }

        //构造Json请求数据
        val request = JSONObject()
        request.put("gameid", GAME_ID)
        request.put("token", TOKEN)
        request.put("platform", PLATFORM_ANDROID)
        //构造http请求
        val reqUrl = "http://" + routerGatewayIp + "/" + SCORE_ACTION
        LogHelper.logDebug("GetDownloadInfo reqUrl:$reqUrl,reqJson:$request")
        val requestJsonStr = request.toString()
        val downloadjson = DownloadUrlHelper.request(reqUrl, requestJsonStr)
        //返回数据为空，不继续与服务器交互
        if (TextUtils.isEmpty(downloadjson)) {
            LogHelper.logInfo("GetDownloadInfo rspContent null")
            return GET_DOWNLOAD_INFO_FAILED
        }
        LogHelper.logDebug("GetDownloadInfo rspContent:$downloadjson")
        // A parse exception is logged and turned into null, so both a bad body and a null result
        // reach the same -1 return.
        val downloadInfo = try { JsonUtil.GsonInstance.fromJson(downloadjson, DownloadInfo::class.java) } catch (e: Exception) { LogHelper.logInfo("GetDownloadInfo Exception：" + e.message); null }
            ?: //返回数据为空，不继续与服务器交互
            run {
                LogHelper.logInfo("GetDownloadInfo downloadInfo null")
                return GET_DOWNLOAD_INFO_FAILED
            }
        LogHelper.logDebug("GetDownloadInfo downloadInfo:$downloadInfo")
        //如果是特殊路由器，则认为请求成功
        if (!TextUtils.isEmpty(downloadInfo.model)) {
            // The config is a semicolon list, for example "A;B;" becomes ["A","B"]. A model
            // outside it leaves isReqSucc false, and the request fails just below.
            val specialRouterConfig =
                KeyValueStore.readConfig("special_router", "DREAM_M3")
            val specialRouters = specialRouterConfig.split(";".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
            if (specialRouters.contains(downloadInfo.model)) {
                LogHelper.logDebug("GetDownloadInfo special_router")
                isReqSucc = true
            }
        }
        //路由器型号不支持，不继续与服务器交互
        if (!isReqSucc) {
            LogHelper.logInfo("GetDownloadInfo downloadInfo.model not support")
            return GET_DOWNLOAD_INFO_FAILED
        }
        // A non-zero code fails the call even though isReqSucc has already been set to true.
        if (downloadInfo.code != 0) {
            LogHelper.logInfo("GetDownloadInfo downloadInfo error:" + downloadInfo.code)
            return GET_DOWNLOAD_INFO_FAILED
        }

        try {
            // If data or filelist is null, this block is skipped and the method returns -1.
            if (downloadInfo.data != null && downloadInfo.data.filelist != null) {
                val builder = StringBuilder()
                for (file in downloadInfo.data.filelist) {
                    // Only entries whose platform is "android" or "all" count toward sourcePaths
                    // and isRouterAcc.
                    if (PLATFORM_ANDROID == file.platform || PLATFORM_ALL == file.platform) {
                        builder.append(file.fpath)
                        builder.append("%%")
                        isRouterAcc = true
                    }
                }
                sourcePaths = builder.toString()
                // With matching files, isChecked xor 1 maps switch on (1) to 0, VALID_ENABLE, and
                // switch off (0) to 1, VALID_DISABLE. Without matching files, the result is 2 or 3
                // depending on the switch.
                var resultCode: Int =
                    if (isRouterAcc) //与服务器交互成功 且有对应下载链接
                    {
                        // isRouterAcc is kept only when the switch is on, which ties it to the
                        // VALID_ENABLE result.
                        isRouterAcc = isChecked != 0
                        isChecked xor 1
                    } else {
                        if (isChecked != 0) GET_DOWNLOAD_INFO_INVALID_ENABLE else GET_DOWNLOAD_INFO_INVALID_DISABLE
                    }
                // Reachable only with skipJudge, since otherwise a non-matching game has already
                // returned.
                if (!isWzGame) {
                    isRouterAcc = false
                    resultCode = GET_DOWNLOAD_INFO_FAILED
                }
                LogHelper.logDebug("GetDownloadInfo sourcePaths:$sourcePaths")
                return resultCode
            }
        } catch (e: Exception) {
            LogHelper.logInfo("GetDownloadInfo Exception：" + e.message)
            return GET_DOWNLOAD_INFO_FAILED
        }
        return GET_DOWNLOAD_INFO_FAILED
    }

    fun getApkDownloadUrl(context: Context?): String {
        // isRouterAcc is true only after a VALID_ENABLE result, and the gateway IP is looked up
        // again here rather than cached.
        if (!isRouterAcc) {
            //下载加速不可用,返回原下载链接
            return ""
        }
        //路由器ip地址
        val routerGatewayIp: String = StringHelper.getGatewayIp(context)
        LogHelper.logDebug("GetDownloadInfo gatewayip:$routerGatewayIp")
        if (!IpAddressUtils.isValid(routerGatewayIp)) {
            return ""
        }
        //oos url路径和文件名集合
        val sourcePaths = sourcePaths
        val pathArray = sourcePaths.split("%%".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
        for (path in pathArray) {
        }
        //下载加速不可用,返回原下载链接
        return ""
    }

    /**
     * Synchronous variant. It stores the code under a key and posts it to the LiveData. postValue
     * hands the value to the main thread, so observers may see it after this method returns. Any
     * result other than 0 clears the VPN download redirect; setting it is left to
     * resetDownloadRedirectConfig.
     */
    fun getDownloadInfo(context: Context?, appid:String, netType:Int, skipJudge:Boolean): Int {
        val resultCode = getRouterDownloadInfo(
            context,
            appid, netType, skipJudge
        )
        //保存结果码
        KeyValueStore.putInt(
            "KEY_CURRENT_ROUTER_DOWNLOAD_ACC_RESULT_CODE",
            resultCode
        )
        //通知依赖方
        RouterDownloadAccResultCodeViewModel.getResultCode().postValue(resultCode)
        if (resultCode != GET_DOWNLOAD_INFO_VALID_ENABLE) {
            VpnComm.setDownloadRedirectConfig("", "", "/INO/")
        }
        return resultCode
    }

    /**
     * Same as getDownloadInfo but run on the background executor, and the result code is not
     * written to KeyValueStore.
     */
    fun getDownloadInfoAsyn(
        context: Context?,
        appid:String,
        netType: Int,
        skipJudge:Boolean
    ) {
        BackgroundExecutor.getInstance().execute {
            val resultCode =
                getRouterDownloadInfo(context, appid, netType, skipJudge)
            //通知依赖方
            RouterDownloadAccResultCodeViewModel.getResultCode().postValue(resultCode)
            if (resultCode != GET_DOWNLOAD_INFO_VALID_ENABLE) {
                VpnComm.setDownloadRedirectConfig("", "", "/INO/")
            }
        }
    }

    /**
     * When MnaContext.isOfficial() is true, only one fixed id matches; otherwise the check is
     * delegated to GameIdMapper.isGroupDId.
     */
    fun isGameMatch(appid: String): Boolean {
        //测试环境
        if (MnaContext.isOfficial()) {
            return "1104466820" == appid
        }
        //线上环境
        return GameIdMapper.isGroupDId(appid)
    }

    /**
     * Returns true only the first time a non-empty message is seen since the last request, so a
     * caller can report each failure once.
     */
    fun reportDownloadHitFailedInfo(msg: String?): Boolean {
        if (!TextUtils.isEmpty(msg)) {
            //该元素不存在，放入集合
            if (!hitFailedArray.contains(msg)) {
                hitFailedArray.add(msg!!)
                LogHelper.logDebug("GetDownloadInfo reportDownloadHitFailedInfo msg:$msg")
                return true
            }
        }
        return false
    }

    /**
     * Mirrors reportDownloadHitFailedInfo for successful hits, using its own list.
     */
    fun reportDownloadHitSuccInfo(msg: String?): Boolean {
        if (!TextUtils.isEmpty(msg)) {
            if (!hitSuccArray.contains(msg)) {
                hitSuccArray.add(msg!!)
                LogHelper.logDebug("GetDownloadInfo reportDownloadHitSuccInfo msg:$msg")
                return true
            }
        }
        return false
    }

    /**
     * Always applies the switch and game checks. It changes only the VPN configuration and neither
     * posts nor stores the result code.
     */
    fun resetDownloadRedirectConfig(appid: String, netType: Int) {
        val context = MnaContext
        //先发起请求（判断是否是路由器下载加速区）
        val resultCode =
            getRouterDownloadInfo(context.appContext, appid, netType, false)
        //可用且开启时设置下载重定向
        if (resultCode == GET_DOWNLOAD_INFO_VALID_ENABLE) {
            // On VALID_ENABLE, ports 80 and 443 are set as direct before the redirect is given the
            // joined paths and the gateway IP.
            VpnComm.setDirectPorts("80;443")
            VpnComm.setDownloadRedirectConfig(
                sourcePaths,
                StringHelper.getGatewayIp(context.appContext),
                "/INO/"
            )
        } else {
            VpnComm.setDownloadRedirectConfig("", "", "/INO/")
        }
    }

    /**
     * Uses the isReqSucc cached from the last request instead of asking the gateway again. It
     * posts only 0 or -1, never codes 1–3.
     */
    fun updateResultCodeLiveData(isSwitchEnable: Boolean, appid: String) {
        val matchResult = isGameMatch(appid) && isReqSucc
        LogHelper.logDebug("GetDownloadInfo isSwitchEnable:$isSwitchEnable,appid:$appid,isReqSucc:$isReqSucc")
        if (isSwitchEnable) {
            RouterDownloadAccResultCodeViewModel.getResultCode().postValue(
                if (matchResult) GET_DOWNLOAD_INFO_VALID_ENABLE else GET_DOWNLOAD_INFO_FAILED
            )
        } else {
            RouterDownloadAccResultCodeViewModel.getResultCode()
                .postValue(GET_DOWNLOAD_INFO_FAILED)
        }
    }
}
