/*
 * Resolves the proxy address that the VPN layer uses for the accelerated app and pushes it through
 * VpnComm, working from three sources: the CLB line configuration (a single "ip:port" used for
 * both channels), CAP configuration content fetched over HTTP and latency-tested per group, and
 * the game proxy group string in AccConfig. CAP content is fetched by getCapProxyInfo, verified by
 * md5 and cached per app id in KeyValueStore. getMinDelayCapProxyInfo then chooses the fastest
 * group for the main and aux channels inside updateCapProxy. updateProxy re-resolves the CLB line
 * on a background executor and, only when the recommended line changed, updates the VPN and posts
 * the new line to proxyUpdateClbInfoLiveData. Most entry points do their work on
 * BackgroundExecutor or a new Thread, so callers return before the VPN is updated.
 */
package com.mitator.xspeed.base.acc.proxy

import android.text.TextUtils
import android.util.Base64
import androidx.lifecycle.MutableLiveData
import com.mitator.xspeed.acc.config.AccConfig
import com.mitator.xspeed.base.acc.manager.AccStatusManager
import com.mitator.xspeed.base.acc.manager.AccelerateManager
import com.mitator.xspeed.base.countryline.AccCountryLineManager
import com.mitator.xspeed.base.countryline.AccLineParserHelper
import com.mitator.xspeed.core.MnaContext
import com.talrolor.mnanetcomm.wrapper.NetComm
import com.talrolor.mnavpncomm.wrapper.VpnComm
import org.json.JSONObject
import unnamed.AccConfigManager
import unnamed.AccGlobalState
import unnamed.AccCountryLineInfo
import unnamed.AccModeSwitcher
import unnamed.AccReporter
import unnamed.AccState
import unnamed.BackgroundExecutor
import unnamed.CloudConnector
import unnamed.DigestUtil
import unnamed.HttpClient
import unnamed.IpAddressUtils
import unnamed.JsonUtil
import unnamed.KeyValueStore
import unnamed.LogHelper
import unnamed.MnaCloudRequest
import unnamed.NetworkBinder
import unnamed.NetworkFlags
import unnamed.NumberParser
import unnamed.ProxyEntity
import unnamed.ReportSender

/**
 * 代理更新辅助工具类
 *
 * 负责CLB代理更新、CAP代理选优、特殊代理组更新以及主通道代理同步到辅通道
 */
object ProxyUpdateHelper {

    const val ACROSS_MUTI_CLB_ERROR = 6000

    private const val TAG = "ProxyUpdateHelper:::"

    /**
     * CLB代理更新成功后，通知前台界面更新线路展示的LiveData
     */
    val proxyUpdateClbInfoLiveData: MutableLiveData<AccCountryLineInfo> by lazy { MutableLiveData<AccCountryLineInfo>() }

    /**
     * Sends a proxy-update report whose network type is the first two entries of
     * AccReporter.getWifiAndDataNetInfo joined by a comma, for example "wifi,4g". Any exception,
     * including a short array, is only logged so reporting never interrupts the caller.
     */
    private fun reportProxyUpdateInfo(cloudIpInfo: String) {
        try {
            //当前网络类型
            val currentNetType = AccReporter.getWifiAndDataNetInfo().let { it[0] + "," + it[1] }

            ReportSender.reportProxyUpdate(
                AccReporter.getCurrentAccAppId(),
                AccGlobalState.reportSource,
                AccReporter.getAccMode(),
                currentNetType,
                cloudIpInfo
            )
        } catch (e: Exception) {
            LogHelper.logInfo("reportProxyUpdateInfo failed:" + e.message)
        }
    }

    /**
     * Sends {"req_ips": ip} through CloudConnector.requestDefault and, on errno 0, reads rsp_ops
     * as the operator id (fallback -1) and rsp_provinces as the province. Returns null for an
     * empty ip, a non-zero errno, or any exception; org.json getString throws when either key is
     * missing, so a partial response also yields null.
     */
    fun getIpMutisetIdAndProvinceFromCloud(ip: String): CloudIpInfo? {
        try {
            if (TextUtils.isEmpty(ip)) {
                return null
            }
            val req = JSONObject()
            req.put("req_ips", ip)
            val ret = CloudConnector.requestDefault(req)
            if (ret.errno == 0) {
                val rspJson = ret.json
                val jsonObject = JSONObject(rspJson)
                val cloudIpInfo = CloudIpInfo()
                val rsp_ops = jsonObject.getString("rsp_ops")
                cloudIpInfo.operatorId = NumberParser.parseInt(rsp_ops, -1)
                val rsp_provinces = jsonObject.getString("rsp_provinces")
                cloudIpInfo.province = rsp_provinces
                return cloudIpInfo
            }
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Only schedules NetworkFlags.applyFlags on the background executor and returns immediately,
     * so the flags are applied asynchronously after this call.
     */
    fun checkUpdateProxyGameStart(appId: String, gameIp: String) {
        BackgroundExecutor.getInstance().execute {
            //应用网络标记到SDK
            NetworkFlags.applyFlags(MnaContext.getAppContext())
        }
    }

    /**
     * 处理游戏代理GameProxyH52：将每项中第一个与第二个下划线之间的内容替换为该项下划线分隔的第三段
     *
     * @param originGameProxyH52
     * @param isMainFailedAuxSucc 是否主通道失败且辅通道成功或辅通道为子通道
     * @return 处理后的游戏代理组，未处理时返回原值
     */
    fun handleGameProxy(originGameProxyH52: String, isMainFailedAuxSucc: Boolean): String {
        var res = originGameProxyH52
        // With the flag false, or with empty input, the original string is returned untouched.
        if (isMainFailedAuxSucc) {
            if (!TextUtils.isEmpty(originGameProxyH52)) {
                val sb = StringBuilder()
                // Items are split on both ',' and ';' but always rejoined with ',', so ';'
                // separators do not survive the rewrite. Example: "a_b_c_d" has third field "c",
                // start 2, end 3, and becomes "a_c_c_d".
                for (gameProxyH52 in originGameProxyH52.split("[,;]".toRegex()).toTypedArray()) {
                    val gameProxy =
                        NumberParser.getElementOrDefault(gameProxyH52.split("_".toRegex()).toTypedArray(), 2, "")
                    val start = gameProxyH52.indexOf("_") + 1
                    val end = gameProxyH52.indexOf("_", start)
                    // An item without a second underscore, such as "x_y" or "xyz", has end -1 and
                    // is kept unchanged; empty items are dropped.
                    if (end < 0) {
                        if (gameProxyH52.isNotEmpty()) sb.append(gameProxyH52).append(",")
                        continue
                    }
                    sb.append(gameProxyH52.replaceRange(start, end, gameProxy!!).toString()).append(",")
                }
                // A non-empty result always ends with a trailing comma.
                res = sb.toString()
            }
        }
        return res
    }

    /**
     * Accepts only set ids 0 to 3; updateCapProxy treats id 3 as the CAP mode.
     */
    fun isValidMutisetid(mutisetID: Int): Boolean {
        return mutisetID == 0 || 1 == mutisetID || 2 == mutisetID || 3 == mutisetID
    }

    /**
     * Valid only when IpAddressUtils accepts the address and the port is strictly positive.
     */
    fun isProxyIpValid(proxyIp: String, proxyPort: Int): Boolean {
        return IpAddressUtils.isValidIp(proxyIp) && proxyPort > 0

    }

    /**
     * Works only while acceleration is active and appId is non-empty. The recommended CLB key is
     * passed on, but getProxyIpPortFromClb may replace it with the user's manual choice. The same
     * ip and port fill both the main and aux fields, and the set id comes from mainConfig.
     */
    fun getProxyEntityNew(appId: String, mainConfig: AccConfig, subConfig: AccConfig): ProxyEntity? {
        if (AccState.isAcc() && !TextUtils.isEmpty(appId)) {
            LogHelper.logVerbose("${TAG} getProxyEntityNew accType:" + AccelerateManager.getCurrentFinalAccMode())
            val recommendClbKey = AccCountryLineManager.getRecommendClbKey(appId)
            LogHelper.logVerbose("${TAG} getProxyEntityNew appId:$appId, mainConfig.recommendClb:${mainConfig.getRecommendClb()},recommendClbKey:$recommendClbKey")
            val proxyIpPort = getProxyIpPortFromClb(appId, recommendClbKey)
            if (proxyIpPort == null) {
                LogHelper.logVerbose("${TAG} getProxyEntityNew getProxyIpPortFromClb failed")
                return null
            }
            val proxyEntity = ProxyEntity()
            proxyEntity.proxyIp = proxyIpPort.proxyIp
            proxyEntity.proxyPort = proxyIpPort.proxyPort
            proxyEntity.auxProxyIp = proxyIpPort.proxyIp
            proxyEntity.auxProxyPort = proxyIpPort.proxyPort
            proxyEntity.mutisetId = mainConfig.mutiSetId
            return proxyEntity
        }
        LogHelper.logVerbose("${TAG}  getProxyEntityNew isNotAcc or appId == null")
        return null
    }

    /** 获取有效的CLB代理IP */
    fun getProxyIpPortFromClb(appId: String, recommendClbKey: String): ProxyIpPort? {
        //用户如果手动选择CLB，接入用户选择的CLB
        val accClbKey = AccCountryLineManager.getUserSelectClbKey(appId, recommendClbKey)
        //获取指定加速CLB配置
        val accClbInfo = AccLineParserHelper.getAccClbInfo(accClbKey, appId)
        // The status callback is assigned before the null check, so a failed lookup stores null
        // there as well.
        AccStatusManager.callback = accClbInfo
        LogHelper.logVerbose("${TAG} getProxyIpPortFromClb clbKey:$accClbKey, accClbInfo:$accClbInfo")

        accClbInfo ?: return null

        val proxyCfg = accClbInfo.clbProxyIp
        if (TextUtils.isEmpty(proxyCfg)) {
            LogHelper.logVerbose("${TAG} getProxyIpPortFromClb proxyCfg empty")
            return null
        }

        val parts = proxyCfg!!.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val proxyIp = NumberParser.getElementOrDefault(parts, 0, "")
        val proxyPort = NumberParser.parseInt(NumberParser.getElementOrDefault(parts, 1, "0"), 0)

        if (!IpAddressUtils.isValidIp(proxyIp) || proxyPort <= 0) {
            LogHelper.logVerbose("${TAG} getProxyIpPortFromClb proxyIpPort invalid")
            return null
        }
        return ProxyIpPort(proxyIp!!, proxyPort)
    }

    /**
     * Accepts only a config whose proxyIndex is 0 and whose gameProxyH71 is an http or https URL
     * followed by ":md5". Every failure returns an empty string, which updateCapProxy treats as
     * "no CAP data".
     */
    private fun getCapProxyInfo(retConfig: AccConfig?): String {
        if (retConfig == null || retConfig.proxyIndex != 0) {
            LogHelper.logWarning("updateCapProxy retConfig failed")
            return ""
        }
        val gameProxyH71 = retConfig.getGameProxyH71()
        LogHelper.logWarning("updateCapProxy gameProxyH71:$gameProxyH71")

        if (TextUtils.isEmpty(gameProxyH71)) {
            LogHelper.logWarning("updateCapProxy gameProxyH71 empty")
            return ""
        }
        if (!gameProxyH71!!.startsWith("http://") && !gameProxyH71.startsWith("https://")) {
            LogHelper.logWarning("updateCapProxy not http url")
            return ""
        }

        // 格式：url:md5
        val index = gameProxyH71.lastIndexOf(":")
        val url = gameProxyH71.substring(0, index)
        val urlMd5 = gameProxyH71.substring(index + 1)
        LogHelper.logWarning("updateCapProxy url:$url,urlMd5:$urlMd5")

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(urlMd5)) {
            LogHelper.logWarning("updateCapProxy url or md5 InValid")
            return ""
        }

        // Requires a current accelerated app; a null app info throws here, and updateCapProxy's
        // catch absorbs it.
        val curAppId = AccelerateManager.getCurrentAccAppInfo()!!.appId
        val gameProxyH71ContentKey = "KEY_CAP_PROXY_CONTENT" + curAppId
        val gameProxyH71ContentBase64 =
            KeyValueStore.getString(gameProxyH71ContentKey, "")

        if (!TextUtils.isEmpty(gameProxyH71ContentBase64)) {
            // The cache holds Base64 of the last content that passed the md5 check. It counts as a
            // hit only when the md5 of its bytes matches the md5 now expected (case-insensitive),
            // so a new md5 in the config forces a download.
            val cachedBytes = Base64.decode(gameProxyH71ContentBase64, Base64.DEFAULT)
            if (urlMd5.equals(DigestUtil.md5(cachedBytes), true)) {
                LogHelper.logWarning("updateCapProxy cache hit")
                return String(cachedBytes)
            }
        }

        // Downloads with a POST that has no body, then verifies the bytes before they are cached
        // or returned.
        val urlByteContent = HttpClient.getInstance().post(url, null, "application/x-www-form-urlencoded")
        if (urlByteContent == null) {
            LogHelper.logWarning("updateCapProxy urlContent null")
            return ""
        }
        if (!urlMd5.equals(DigestUtil.md5(urlByteContent), true)) {
            LogHelper.logWarning("updateCapProxy md5 not match")
            return ""
        }
        // Stores content only after verification, so a later cache hit always refers to content
        // that matched some configured md5.
        KeyValueStore.putString(gameProxyH71ContentKey, Base64.encodeToString(urlByteContent, Base64.DEFAULT))
        return String(urlByteContent)
    }

    fun updateCapProxy(retConfig1: AccConfig?, retConfig2: AccConfig?) {
        // A null config is reported as set id "-1". These ids are written synchronously, before
        // the worker thread runs, and are overwritten later if the thread reaches
        // setProxyMutisetIds.
        val reportMainMutisetID = (retConfig1?.mutiSetId ?: -1).toString()
        val reportAuxMutisetID = (retConfig2?.mutiSetId ?: -1).toString()
        AccReporter.setProxyMutisetIds(reportMainMutisetID, reportAuxMutisetID, reportMainMutisetID, reportAuxMutisetID)
        Thread {
            try {
                // A channel counts as CAP only when its config's mutiSetId is 3; if neither
                // channel is CAP, nothing else happens.
                val isMainCap = retConfig1?.mutiSetId == 3
                val isAuxCap = retConfig2?.mutiSetId == 3
                if (!isMainCap && !isAuxCap) {
                    LogHelper.logWarning("updateCapProxy not cap")
                    return@Thread
                }
                // CAP content is always taken from the main config, and the aux channel is read
                // from the same JSON.
                val gameProxyH71Content = getCapProxyInfo(retConfig1)
                LogHelper.logWarning("updateCapProxy gameProxyH71Content:$gameProxyH71Content")
                val isEmpty = TextUtils.isEmpty(gameProxyH71Content)
                if (isEmpty) {
                    LogHelper.logWarning("updateCapProxy gameProxyH71Content empty")
                    return@Thread
                }

                // A missing config falls back to area "0" and set id 0.
                val areaIndexMain = retConfig1?.getAreaIndex() ?: "0"
                val mutisetIDMain = retConfig1?.mutiSetId ?: 0
                val areaIndexAux = retConfig2?.getAreaIndex() ?: "0"
                val mutisetIDAux = retConfig2?.mutiSetId ?: 0
                LogHelper.logWarning("updateCapProxy areaIndexMain:$areaIndexMain,mutisetIDMain:$mutisetIDMain,areaIndexAux:$areaIndexAux,mutisetIDAux:$mutisetIDAux")

                // The content is expected to be {area: {groupId: CapProxyInfo}}. Any missing key
                // makes getJSONObject throw, which ends the whole update through the catch below.
                val jsonObject = JSONObject(gameProxyH71Content)
                val areaProxyJSONObjectMain =
                    jsonObject.getJSONObject(areaIndexMain).getJSONObject(mutisetIDMain.toString())
                        .toString()
                val areaProxyInfoMain = JsonUtil.fromJson(
                    areaProxyJSONObjectMain,
                    CapProxyInfo::class.java
                )
                val areaProxyJSONObjectAux =
                    jsonObject.getJSONObject(areaIndexAux).getJSONObject(mutisetIDAux.toString())
                        .toString()
                val areaProxyInfoAux = JsonUtil.fromJson(
                    areaProxyJSONObjectAux,
                    CapProxyInfo::class.java
                )

                LogHelper.logWarning("updateCapProxy areaProxyInfoMain:$areaProxyInfoMain,areaProxyInfoAux:$areaProxyInfoAux,isAuxNeedUseFreeProxy:${false}")

                var mutisetIdMain = mutisetIDMain.toString()
                var mutisetIdAux = mutisetIDAux.toString()

                var proxyIpMain = ""
                var proxyPortMain = 0
                var proxyIpAux = ""
                var proxyPortAux = 0
                var speedPort = 0
                // Baseline addresses are taken only when both the main and aux entries are valid;
                // otherwise they stay empty or 0 unless the latency test below replaces them.
                if (areaProxyInfoMain != null && areaProxyInfoMain.isProxyValid()
                    && areaProxyInfoAux != null && areaProxyInfoAux.isProxyValid()
                ) {
                    proxyIpAux = areaProxyInfoAux.proxyIp
                    proxyPortAux = areaProxyInfoAux.proxyPort
                    proxyIpMain = areaProxyInfoMain.proxyIp
                    proxyPortMain = areaProxyInfoMain.proxyPort
                    speedPort = NumberParser.parseInt(areaProxyInfoMain.speedPort, 0)
                }

                var reportInfoMain = ""
                // For a CAP main channel, every group in the main area is latency-tested. The
                // winner's group key becomes mutisetIdMain, or an empty string when no group wins.
                if (isMainCap) {
                    val areaProxyInfoJSONObjectMain = jsonObject.getJSONObject(areaIndexMain)
                    val minDelayCapProxyInfoMain =
                        getMinDelayCapProxyInfo(areaProxyInfoJSONObjectMain, false)
                    LogHelper.logWarning("updateCapProxy mainCap minDelayCapProxyInfo:$minDelayCapProxyInfoMain")
                    reportInfoMain = minDelayCapProxyInfoMain?.reportInfo ?:""
                    mutisetIdMain = minDelayCapProxyInfoMain?.mutisetId ?:""

                    if (minDelayCapProxyInfoMain != null && minDelayCapProxyInfoMain.isProxyValid()) {
                        proxyIpMain = minDelayCapProxyInfoMain.proxyIp
                        proxyPortMain = minDelayCapProxyInfoMain.proxyPort
                    }
                }

                var reportInfoAux = ""
                val accMode = AccelerateManager.getCurrentFinalAccMode()
                val isSingleChannelMode = AccModeSwitcher.isSingleChannelMode(accMode)
                LogHelper.logWarning("updateCapProxy isSingleChannelMode:$isSingleChannelMode,accMode:$accMode")
                // The branch order matters: single-channel mode copies the main choice to aux even
                // when aux is CAP. When neither branch applies, aux keeps the baseline values from
                // its area entry.
                when {
                    isSingleChannelMode -> {
                        //单通道模式下辅通道与主通道使用相同代理
                        proxyIpAux = proxyIpMain
                        proxyPortAux = proxyPortMain
                        mutisetIdAux = mutisetIdMain
                        reportInfoAux = reportInfoMain
                    }

                    isAuxCap -> {
                        //辅通道
                        val areaProxyInfoJSONObjectAux = jsonObject.getJSONObject(areaIndexAux)
                        val minDelayCapProxyInfoAux =
                            getMinDelayCapProxyInfo(areaProxyInfoJSONObjectAux, true)
                        LogHelper.logWarning("updateCapProxy auxCap minDelayCapProxyInfo:$minDelayCapProxyInfoAux")
                        reportInfoAux = minDelayCapProxyInfoAux?.reportInfo ?:""
                        mutisetIdAux = minDelayCapProxyInfoAux?.mutisetId ?:""

                        if (minDelayCapProxyInfoAux != null && minDelayCapProxyInfoAux.isProxyValid()) {
                            proxyIpAux = minDelayCapProxyInfoAux.proxyIp
                            proxyPortAux = minDelayCapProxyInfoAux.proxyPort
                        }
                    }
                }

                // The VPN proxy is updated only when both addresses are valid; otherwise the
                // previous proxies stay in place.
                if (isProxyIpValid(proxyIpMain, proxyPortMain)
                    && isProxyIpValid(proxyIpAux, proxyPortAux)
                ) {
                    VpnComm.mcUpdateProxyIp(
                        proxyIpMain, proxyPortMain, proxyIpAux, proxyPortAux,
                        NumberParser.parseInt(mutisetIdMain, mutisetIDMain)
                    )
                }

                // Reports the chosen ids next to the ids that came from the configs.
                AccReporter.setProxyMutisetIds(
                    mutisetIdMain,
                    mutisetIdAux,
                    reportMainMutisetID,
                    reportAuxMutisetID
                )

                val specialProxyGroup = StringBuilder()
                for (ipKey in jsonObject.keys()) {
                    val ipMainJson =
                        jsonObject.getJSONObject(ipKey).getJSONObject(mutisetIdMain).toString()
                    val ipMainProxy = JsonUtil.fromJson(
                        ipMainJson,
                        CapProxyInfo::class.java
                    )

                    val ipAuxJson =
                        jsonObject.getJSONObject(ipKey).getJSONObject(mutisetIdAux).toString()
                    val ipAuxProxy = JsonUtil.fromJson(
                        ipAuxJson,
                        CapProxyInfo::class.java
                    )

                    specialProxyGroup.append(ipKey).append("_")
                        .append(ipMainProxy?.proxyIp).append(":")
                        .append(ipMainProxy?.proxyPort)
                        .append("_")
                        .append(ipAuxProxy?.proxyIp).append(":")
                        .append(ipAuxProxy?.proxyPort)
                        .append("_")
                        .append(mutisetIdMain)
                        .append(",")
                }
                LogHelper.logWarning("updateCapProxy specialProxyGroup:$specialProxyGroup")
                VpnComm.setSpecialProxyGroup(specialProxyGroup.toString())

                LogHelper.logWarning("updateCapProxy specialSpeedPort:$speedPort")
                // The special speed port comes from the main area entry and is applied only when
                // it is positive.
                if (speedPort > 0) {
                    VpnComm.setSpecialSpeedPort(speedPort)
                }

                // The report JSON combines the per-group latency traces of both channels and is
                // only logged here.
                val reportObject = JSONObject()
                reportObject.put("main", reportInfoMain)
                reportObject.put("aux", reportInfoAux)
                val reportInfo = reportObject.toString()
                LogHelper.logWarning("updateCapProxy finalReportInfo:$reportInfo")
            } catch (e: Exception) {
                e.printStackTrace()
                LogHelper.logWarning("updateCapProxy exception:" + e.message)
            }
        }.start()
    }

    fun updateSameProxyBaseMainChannel() {
        val mutiSetIdAndProxyIp = VpnComm.getMutiSetIdAndProxyIp()
        val items = mutiSetIdAndProxyIp!!.split(",".toRegex()).toTypedArray()
        if (items.size < 2) {
            return
        }

        val proxySetId = NumberParser.parseIntOrZero(items[0])

        val itemEntity =
            items[1].split(":".toRegex()).toTypedArray()

        val proxyIp = NumberParser.getElementOrDefault(itemEntity, 0, "0.0.0.0")
        val proxyPort = NumberParser.parseIntOrZero(
            NumberParser.getElementOrDefault(itemEntity, 1, "0")
        )
        if (!isProxyIpValid(proxyIp!!, proxyPort)) {
            return
        }
        VpnComm.mcUpdateProxyIp(proxyIp, proxyPort, proxyIp, proxyPort, proxySetId)
    }

    /**
     * The defaults -1 and "" stand for an operator or province that the cloud did not supply.
     */
    class CloudIpInfo {
        var operatorId: Int = -1
        var province: String = ""
    }

    data class ProxyIpPort(val proxyIp: String, val proxyPort: Int)

    interface ConfigCallback {
        fun onConfigResult(retConfig: AccConfig)
    }

    /**
     * Runs on the background executor. It stops when not accelerating, when there is no app id, or
     * when the user has picked a line by hand. Otherwise it compares the recommended CLB key
     * before and after a synchronous config refresh, and only when the key changed does it push
     * the new line's ip:port to both channels.
     */
    fun updateProxy() {
        BackgroundExecutor.getInstance().execute {
            //不在加速状态，直接返回
            if (!AccState.isAcc()) {
                LogHelper.logVerbose("${TAG} updateProxy isNotAcc or curAccAppId == null")
                return@execute
            }

            val curAccAppId = AccelerateManager.getCurAccAppId()
            if (TextUtils.isEmpty(curAccAppId)) {
                LogHelper.logVerbose("${TAG} updateProxy isNotAcc or curAccAppId == null")
                return@execute
            }
            // Only narrows the type, since emptiness was already checked above.
            val accCurAppId = curAccAppId ?: ""

            // 用户是否手动选择了线路
            val manualSelectedLineKey = KeyValueStore.getString("KEY_ACC_CLB_SELECTED" + accCurAppId, "")
            // A manual selection stored under this per-app key disables automatic line switching.
            if (!TextUtils.isEmpty(manualSelectedLineKey)) {
                LogHelper.logVerbose("${TAG} updateProxy user has manually selected line, skip update")
                return@execute
            }

            // 当前推荐线路
            val originRecommendClbKey  = AccCountryLineManager.getRecommendClbKey(accCurAppId)
            // 获取最新线路配置
            AccCountryLineManager.getAccLineCfgWithParallelCloudConfigSync(accCurAppId)
            // 待更新的推荐线路
            val newRecommendClbKey = AccCountryLineManager.getRecommendClbKey(accCurAppId)

            LogHelper.logVerbose("${TAG} updateProxy originRecommendClbKey:$originRecommendClbKey, newRecommendClbKey:$newRecommendClbKey")

            // 如果线路没有变化，不需要更新
            if (originRecommendClbKey == newRecommendClbKey) {
                LogHelper.logVerbose("${TAG} updateProxy recommendClbKey same, skip update")
                return@execute
            }

            // 获取线路IP端口
            val proxyIpPort = getProxyIpPortFromClb(accCurAppId, newRecommendClbKey)
            if (proxyIpPort == null) {
                LogHelper.logVerbose("${TAG} updateProxy getProxyIpPortFromClb failed")
                return@execute

            }

            val proxyIp = proxyIpPort.proxyIp
            val proxyPort = proxyIpPort.proxyPort

            LogHelper.logVerbose("${TAG} updateProxy proxyIp:$proxyIp, proxyPort:$proxyPort")

            if (isProxyIpValid(proxyIp, proxyPort)) {
                // Both channels get the same address, and the set id comes from the current config
                // rather than from the CLB entry.
                VpnComm.mcUpdateProxyIp(proxyIp, proxyPort, proxyIp, proxyPort, AccConfigManager.getCurrentConfig().mutiSetId)
                LogHelper.logVerbose("${TAG} updateProxy success")

                // 更新成功后，使用getSelectAccClbInfoWithCache方法获取CLB信息并通知前台界面
                val newAccClbInfo = AccCountryLineManager.getSelectAccClbInfoWithCache(accCurAppId)
                if (newAccClbInfo!=null) {
                    // postValue is used because this runs off the main thread; observers receive
                    // only the newest value if several posts arrive before dispatch.
                    proxyUpdateClbInfoLiveData.postValue(newAccClbInfo)
                }

            } else {
                LogHelper.logVerbose("${TAG} updateProxy proxyIp invalid")
            }
        }
    }

    /**
     * 游戏特殊代理组更新
     *
     * @param retConfig 加速配置
     * @param isPriorityGroupJoinFailedWithAux 是否主通道失败 && 辅通道成功或辅通道为子通道
     */
    fun updateSpecialProxyGroup(retConfig: AccConfig, isPriorityGroupJoinFailedWithAux: Boolean) {
        // Runs on the background executor. The group is set only when proxyIndex is 0 and
        // gameProxyH52 is a valid cloud value. When the flag is true, handleGameProxy first
        // rewrites each item, for example "a_b_c" to "a_c_c".
        BackgroundExecutor.getInstance().execute {
            val proxyIndex = retConfig.proxyIndex
            //proxyIndex为0且gameProxyH52有效时，设置游戏特殊代理组
            if (proxyIndex == 0 && MnaCloudRequest.isValidCloudValue(retConfig.getGameProxyH52())) {
                val originGameProxyH52 = retConfig.getGameProxyH52()
                val finalGameProxyH52 =
                    handleGameProxy(originGameProxyH52, isPriorityGroupJoinFailedWithAux)
                VpnComm.setSpecialProxyGroup(finalGameProxyH52)
            }
        }
    }

    /**
     * 测试每个分组代理的延迟并选择平均延迟最小的
     */
    private fun getMinDelayCapProxyInfo(areaProxyJSONObject: JSONObject, isAux: Boolean): CapProxyInfo? {
        // 创建测速套接字
        val testFd = NetComm.getFd(500)

        // A single socket is shared by every group's tests; if it is not positive, no test runs
        // and null is returned.
        if (testFd > 0) {
            // 辅通道测速时绑定到移动网络
            if (isAux) {
                AccelerateManager.bindFdToMobile(testFd)
            }
            // 保护套接字不经过VPN
            NetworkBinder.protectFdFromVpn(testFd)
            val ipMainKey = StringBuilder()
            // A group wins only with a rounded-down average from 1 to 499, and ties keep the
            // earlier group. Example: delays 40, 60, 50, 0, 50 sum to 200, giving 200 / 5 = 40,
            // which beats a current minimum of 500.
            var minDelay = 500
            var bestCapProxyGroupId = ""
            var bestCapProxyInfo: CapProxyInfo? = null
            val keys = areaProxyJSONObject.keys()
            while (keys.hasNext()) {
                //分组Id
                val proxyGroupId = keys.next()
                // Builds a trace of every group, "groupId:ip:port:d0_d1_d2_d3_d4;", which becomes
                // the winner's reportInfo.
                ipMainKey.append(proxyGroupId).append(":")

                val ipMain = JsonUtil.fromJson(
                    areaProxyJSONObject.getJSONObject(proxyGroupId).toString(),
                    CapProxyInfo::class.java
                )
                val speedIpMain = ipMain?.proxyIp
                //测速Port
                val speedPortMain = NumberParser.parseIntOrZero(ipMain?.speedPort)

                LogHelper.logWarning("updateCapProxy speedIp:$speedIpMain,speedPort:$speedPortMain")
                ipMainKey.append(speedIpMain).append(":").append(speedPortMain).append(":")
                var avgDelay = 0
                //每组ip发起N次ping，取均值作为最终Ping值
                val testTimes = 5
                for (i in 0 until testTimes) {
                    // Each probe passes its index i, so the five probes for a group are numbered 0
                    // to 4.
                    val delay = NetComm.getDirectDelay(testFd,  IpAddressUtils.ipToInt(speedIpMain), speedPortMain, i, "CapProxyChooseSpeedTest", 500)
                    LogHelper.logWarning("updateCapProxy mainDelay:$delay")
                    ipMainKey.append(delay).append(if (i + 1 == testTimes) ";" else "_")
                    avgDelay += delay
                }
                avgDelay /= testTimes
                LogHelper.logWarning("updateCapProxy averageDelay:$avgDelay")
                if (avgDelay in 1..<minDelay) {
                    minDelay = avgDelay
                    bestCapProxyGroupId = proxyGroupId
                    bestCapProxyInfo = ipMain
                }
            }

            // The mobile binding is released before the socket is closed, mirroring the binding
            // made above for the aux channel.
            if (isAux){
                AccelerateManager.unbindFd(testFd)
            }
            NetComm.closeFd(testFd)

            // The winner gets its group key as mutisetId. The result is null when no group
            // averaged between 1 and 499.
            bestCapProxyInfo?.mutisetId = bestCapProxyGroupId
            bestCapProxyInfo?.reportInfo = ipMainKey.toString()

            return bestCapProxyInfo
        }

        return null
    }
}
