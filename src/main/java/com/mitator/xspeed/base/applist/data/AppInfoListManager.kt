/*
 * Keeps two in-memory lists of accelerable app entries, both parsed from a JSON array by
 * parseAccAppList. The default list comes from an encrypted asset or, failing that, the embedded
 * DEFAULT_APPLIST. The "real" list comes from the KeyValueStore cache when its MD5 matches
 * "appListMd5", or from a download. Loading runs on BackgroundExecutor when the object is first
 * used, so the getters can return null until that task finishes. The getters filter entries by
 * autoUpdate and by status (tab 0, 1 or 2), and the WithDefault variants fall back to the default
 * list when the real list is empty. updateAppList refreshes the real list, then updateInstall
 * marks the installed entries.
 */
package com.mitator.xspeed.base.applist.data

import android.text.TextUtils
import android.util.Base64
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.utils.APKUtilsExtra
import com.talrolor.mnanetcomm.wrapper.NetComm
import org.json.JSONArray
import unnamed.AssetHelper
import unnamed.BackgroundExecutor
import unnamed.DigestUtil
import unnamed.DownloadUrlHelper
import unnamed.KeyValueStore
import unnamed.LogHelper
import unnamed.MnaCloudRequest
import unnamed.NumberParser
import unnamed.HttpResponseCallback
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A Kotlin object, so its init block runs once, on first access to a non-const member. The const
 * vals are inlined at their use sites and do not trigger it.
 */
object AppInfoListManager {

    /**
     * Passed as the tag to LogHelper.logTaggedDebug in parseAccAppList; the other log calls repeat
     * the same prefix inline.
     */
    const val TAG = "AppInfoListManager-> "
    /**
     * getDefaultAppInfoList Base64-decodes this text and passes the bytes to NetComm.aesCrypt with
     * mode 1. The result, as a String, is the asset file name to read.
     */
    const val DEFAULT_AS_NAME = "w1sOwgqL0ugThCTR0SynOxP89vGH7sQ/P9hyrlUMi9ADYVhZeyOlzFEZhWedwGoD"
    /**
     * Null until the init task has run. After that it is replaced wholesale by updateDataSyn, or
     * cleared in place when the cached MD5 check fails. Being a CopyOnWriteArrayList, readers
     * iterating it see a snapshot while it is cleared.
     */
    private var mRealAppInfoList: CopyOnWriteArrayList<AccAppInfo>? = null
    /**
     * Assigned once, in init. It is read only by getAccAppInfoByPackageName and by the
     * empty-real-list fallback in getAccAppInfoListAll.
     */
    private var mDefaultAppInfoList: CopyOnWriteArrayList<AccAppInfo>? = null
    init {
        // Loading is asynchronous, so a caller that touches the object and immediately calls a
        // getter can still see both lists as null.
        BackgroundExecutor.getInstance().execute {
            LogHelper.logDebug("AppInfoListManager->  init")
            // The default list is parsed before the real one. Each parse rewrites the
            // "getIpFromHttpDns" key, so after init that key holds the IDs from the real list.
            mDefaultAppInfoList = getDefaultAppInfoList()
            // getLocalAppListJsonString returns "" when there is no cache or its MD5 does not
            // match. parseAccAppList then yields an empty list, which makes getAccAppInfoListAll
            // fall back to the default list.
            mRealAppInfoList = parseAccAppList(getLocalAppListJsonString())
            // Runs after the real list is assigned, so installed flags are computed against the
            // freshly parsed entries.
            updateInstall()
        }
    }
    /**
     * Decodes the asset name, reads that asset as text, and runs the text through NetComm.aesCrypt
     * with mode 1. If the result is null or empty, the embedded DEFAULT_APPLIST is parsed instead.
     * Any outcome yields a non-null list, because parseAccAppList never returns null.
     */
    private fun getDefaultAppInfoList(): CopyOnWriteArrayList<AccAppInfo> {
        val decodeResult = NetComm.aesCrypt(Base64.decode(DEFAULT_AS_NAME, Base64.DEFAULT), 1)
        // A null result from aesCrypt becomes an empty asset name rather than stopping here.
        val asName = decodeResult?.let { String(it) } ?: ""
        LogHelper.logDebug("AppInfoListManager->  parse DEFAULT_APPLIST: $asName")
        val jsonString = AssetHelper.readAsset(MnaContext.appContext, asName)
        // The asset text is turned back into bytes with toByteArray (UTF-8) before aesCrypt, so
        // the asset is expected to hold text, not raw binary.
        val decodeJsonResult = NetComm.aesCrypt(jsonString.toByteArray(), 1)
        val jsonStringVal = decodeJsonResult?.let { String(it) } ?: ""
        return parseAccAppList(if (TextUtils.isEmpty(jsonStringVal)) DEFAULT_APPLIST else jsonStringVal)
    }
    /**
     * Searches getAccAppInfoListAll with an exact, case-sensitive match on appId, and returns the
     * first match. Unlike the list getters, it ignores autoUpdate, so hidden entries are found
     * too. It returns null when the chosen list is null or empty, or when no entry matches.
     */
    fun getAccAppInfoByID(appID: String): AccAppInfo? {
        val appInfoList = getAccAppInfoListAll()
        if (appInfoList == null || appInfoList.isEmpty()) {
            return null
        }
        for (accAppInfo in appInfoList) {
            if (accAppInfo.appId == appID) {
                return accAppInfo
            }
        }
        return null
    }
    /**
     * Looks only at the default list, never the real one, and only at entries whose autoUpdate is
     * true.
     */
    fun getAccAppInfoByPackageName(packageName: String): AccAppInfo? {
        val appInfoList = mDefaultAppInfoList
        if (appInfoList == null || appInfoList.isEmpty()) {
            return null
        }
        val accList = ArrayList<AccAppInfo>()
        for (i in appInfoList){
            if(i.autoUpdate){
                accList.add(i)
            }
        }
        for (accAppInfo in accList) {
            // This is a case-insensitive whole match of the argument against versionName, which
            // holds the JSON "packageName". The first autoUpdate entry in list order wins.
            if (accAppInfo.versionName.equals(packageName,true)) {
                return accAppInfo
            }
        }
        return null
    }
    /**
     * Returns a new ArrayList holding the real list's autoUpdate entries, with no default
     * fallback. The result is null before init has run, and an empty list when the real list is
     * empty. Changes to the result do not touch mRealAppInfoList.
     */
    fun getAccAppInfoList(): ArrayList<AccAppInfo>? {
        val appInfoList = mRealAppInfoList
        if (appInfoList == null) {
            return null
        }
        val accList = ArrayList<AccAppInfo>()
        for (i in appInfoList){
            if(i.autoUpdate){
                accList.add(i)
            }
        }
        return accList
    }
    /**
     * Same autoUpdate filter as getAccAppInfoList(), but applied to whichever list
     * getAccAppInfoListAll picks.
     */
    fun getAccAppInfoListWithDefault(): ArrayList<AccAppInfo>? {
        val appInfoList = getAccAppInfoListAll()
        if (appInfoList == null) {
            return null
        }
        val accList = ArrayList<AccAppInfo>()
        for (i in appInfoList){
            if(i.autoUpdate){
                accList.add(i)
            }
        }
        return accList
    }
    /**
     * Chooses a source. A non-null but empty real list selects the default list; otherwise the
     * real list is returned as is. For example, a real list that is still null gives null even if
     * the default list is loaded, and a real list with three entries is returned unchanged.
     */
    private fun getAccAppInfoListAll(): CopyOnWriteArrayList<AccAppInfo>? {
        return if (mRealAppInfoList != null && mRealAppInfoList!!.isEmpty()) {
            mDefaultAppInfoList
        } else {
            mRealAppInfoList
        }
    }
    /**
     * Real-list entries with status 0 and autoUpdate true; status falls back to 0 when "TabType"
     * is missing, so such entries land here.
     */
    fun getDomesticAccAppInfoList(): ArrayList<AccAppInfo>? {
        return getAccAppInfoList(0)
    }
    /**
     * Real-list entries with status 1 and autoUpdate true.
     */
    fun getOverSeaAccAppInfoList(): ArrayList<AccAppInfo>? {
        return getAccAppInfoList(1)
    }
    /**
     * Real-list entries with status 2 and autoUpdate true.
     */
    fun getEsportAccAppInfoList(): ArrayList<AccAppInfo>? {
        return getAccAppInfoList(2)
    }
    /**
     * Asynchronous form of updateAppList(true). The callback, if any, is invoked on the
     * BackgroundExecutor thread with the returned code and an empty string.
     */
    fun updateAppList(callback: HttpResponseCallback?) {
        BackgroundExecutor.getInstance().execute{
            val code = updateAppList(true)
            if (callback != null) {
                callback.onResponse(code,"")
            }
        }

    }
    /**
     * Tab 0 entries from the list chosen by getAccAppInfoListAll, so they come from the default
     * list while the real list is empty.
     */
    fun getDomesticAccAppInfoListWithDefault(): ArrayList<AccAppInfo>? {
        return getAccAppInfoListWithDefault(0);
    }
    /**
     * Tab 1 entries, with the same default fallback.
     */
    fun getOverSeaAccAppInfoListWithDefault(): ArrayList<AccAppInfo>? {
        return getAccAppInfoListWithDefault(1);    }
    /**
     * Tab 2 entries, with the same default fallback.
     */
    fun getEsportsAccAppInfoListWithDefault(): ArrayList<AccAppInfo>? {
        return getAccAppInfoListWithDefault(2);    }

    /**
     * For each real-list entry, looks up the installed package named by versionName, which holds
     * the JSON "packageName", and sets isBetaTest to whether a PackageInfo was found. It does
     * nothing while the real list is null.
     */
    fun updateInstall() {
        LogHelper.logDebug("AppInfoListManager->  updateInstall start ${System.currentTimeMillis()}")
        mRealAppInfoList?.let { it ->
            var appInstall=""
            it.forEach {
                val pkgInfo =
                    APKUtilsExtra.getPackageInfo(MnaContext.appContext, it.versionName)
                // This overwrites the isBetaTest value that parseAccAppList set with
                // isApkInstalled, so the last call to run decides the flag.
                it.isBetaTest = pkgInfo != null
                if (it.isBetaTest) {
                    appInstall = appInstall + it.appId + "," + pkgInfo?.versionName?.replace("_", ".") + "." +pkgInfo?.versionCode+ "_"
                }
            }
            if (!appInstall.isBlank()) {
            }
        }
        LogHelper.logDebug("AppInfoListManager->  updateInstall end ${System.currentTimeMillis()}")

    }
    /**
     * Reads MnaCloudRequest.testErrno and runs updateDataSyn only when it is 0. updateInstall
     * still runs on a nonzero code when checkInstall is true. The code is returned unchanged, so
     * callers see 0 even if updateDataSyn kept the old list.
     */
    fun updateAppList(checkInstall: Boolean): Int {
        val nRet: Int = MnaCloudRequest.testErrno
        if (nRet == 0) {
            updateDataSyn()
        }
        if (checkInstall) {
            updateInstall()
        }
        return nRet
    }

    /**
     * Filters the real list by status == tabType and autoUpdate. It returns null while the real
     * list is null and an empty list when nothing matches. There is no default fallback here.
     */
    fun getAccAppInfoList(tabType: Int): ArrayList<AccAppInfo>? {
        val appInfoList = mRealAppInfoList
        if (appInfoList == null) {
            return null
        }
        val accList = ArrayList<AccAppInfo>()
        for (i in appInfoList){
            if(i.status == tabType && i.autoUpdate){
                accList.add(i)
            }
        }
        return accList
    }

    /**
     * The base list from getAccAppInfoListWithDefault() is already limited to autoUpdate entries,
     * and this narrows it to the given status.
     */
    private fun getAccAppInfoListWithDefault(tabType: Int): ArrayList<AccAppInfo>? {
        val appInfoList = getAccAppInfoListWithDefault()
        if (appInfoList == null) {
            return null
        }
        val accList = ArrayList<AccAppInfo>()
        for (i in appInfoList){
            if(i.status == tabType && i.autoUpdate){
                accList.add(i)
            }
        }
        return accList
    }

    @Synchronized
    private fun getLocalAppListJsonString(): String {
        val strAppList = KeyValueStore.getString("accApplist", "")
        LogHelper.logDebug("AppInfoListManager->  localAccApplist：${strAppList.length}")
        if (!TextUtils.isEmpty(strAppList)) {
            val strMd5 = KeyValueStore.getString("appListMd5", "")
            val nMd5: String = DigestUtil.md5(strAppList)
            if (nMd5.equals(strMd5,true)) {
                return strAppList
            }
        }
        return ""
    }

    @Synchronized
    private fun parseAccAppList(accApplist: String?): CopyOnWriteArrayList<AccAppInfo> {
        LogHelper.logTaggedDebug(TAG, "parseAccAppList begin")
        if (accApplist == null || accApplist.isEmpty() || accApplist.equals("0", ignoreCase = true)) {
            LogHelper.logDebug("AppInfoListManager->  parseAccAppList error")
            return CopyOnWriteArrayList<AccAppInfo>()
        }
        val accAppList = CopyOnWriteArrayList<AccAppInfo>()
        val useHttpDnsList = StringBuilder()
        try {
            val jsonArray = JSONArray(accApplist)
            val nSize = jsonArray.length()
            for (nLoop in 0 until nSize) {
                try {
                    val accInfo = AccAppInfo()
                    val item = jsonArray.getJSONObject(nLoop)

                    // A missing "appShow" defaults to "1_1", which gives autoUpdate true, so
                    // entries without the key, including every embedded default entry, are listed.
                    val appShow = item.optString("appShow", "1_1")
                    // dropLastWhile strips trailing empty pieces. For example, "1_" becomes ["1"],
                    // which has size 1, so autoUpdate keeps the AccAppInfo default.
                    val appShowTab = appShow.split("_").dropLastWhile { s -> s.isEmpty() }.toTypedArray()
                    if (appShowTab.size >= 2) {
                        val autoUpdate = NumberParser.getSafeValueFromArray(appShowTab, 1, "1")
                        // Only the second part is checked: "1_1" gives true and "1_0" gives false.
                        // Because this is endsWith, "1_01" is also true.
                        accInfo.autoUpdate = autoUpdate.endsWith("1", true)//1开  0关
                    }
                    // skip entries whose whitelist does not contain this device in release builds
                    val whiteList = item.optString("whiteLstCtl", "")
                    // Applies only when MnaContext.isRelease is true and the list is non-empty. It
                    // is a substring test of the device hash's string form. A skipped entry is
                    // never added and its appId does not reach the HttpDns list, even though
                    // autoUpdate was already set on the discarded object.
                    if(MnaContext.isRelease && whiteList!= null && whiteList.isNotEmpty() && !whiteList.contains(MnaContext.getDeviceIdHash().toString())){
                        continue
                    }
                    // getString throws a JSONException when a key is absent, and the inner catch
                    // then drops the whole entry. appID, packageName, appName, appIconUrl, gameIP,
                    // ipListUrl and vpncpu_mem are therefore all required. The JSON values are
                    // stored crosswise: for example, versionName receives "packageName".
                    accInfo.appId = item.getString("appID")
                    accInfo.versionName = item.getString("packageName")
                    accInfo.packageName= item.getString("appName")
                    accInfo.appName = item.getString("appIconUrl")

                    accInfo.extraInfo = item.getString("gameIP")
                    // org.json optInt returns 0 for a missing key and converts numeric strings, so
                    // "vpnspeed": "2" yields 2.
                    accInfo.priority = item.optInt("ipListVer")
                    accInfo.iconUrl = item.getString("ipListUrl")
                    accInfo.downloadCount = item.optInt("vpnspeed")
                    // True only when "pasteswitch" converts to 1; the string "1" counts.
                    accInfo.needVip = item.optInt("pasteswitch") == 1
                    val strCPUMem: String? = item.getString("vpncpu_mem")
                    // Values without "_" leave rank and level at their defaults. "0_0" gives rank
                    // 0 and level 0, and "4_2048" gives rank 4 and level 2048. A part that does
                    // not parse is passed 0 as the parseInt fallback.
                    if (strCPUMem != null && strCPUMem.contains("_")) {
                        val nArray = strCPUMem.split("_").dropLastWhile { s -> s.isEmpty() }.toTypedArray()
                        accInfo.rank = NumberParser.parseInt(NumberParser.getSafeValueFromArray(nArray, 0, ""), 0)
                        accInfo.level = NumberParser.parseInt(NumberParser.getSafeValueFromArray(nArray, 1, ""), 0)
                    }
                    // Keeps the raw "pvpconfigure" string. The lines after it read the same key
                    // again and split it into seven positional numbers.
                    accInfo.accelerateParams = item.optString("pvpconfigure", "12_1000_15_8_10_180_2")

                    val pvpConfigure = item.optString("pvpconfigure", "12_1000_15_8_10_180_2")
                    // Example: "12_1000_15_8_10_0_0" gives timeoutSeconds 12, maxDelayMs 1000,
                    // pingIntervalSec 15, connectionCount 8, keepAliveSec 10, sessionTimeoutSec 0
                    // and protocolVersion 0. A shorter value such as "12_1000" passes "" for the
                    // missing positions, so they can take the parseInt fallbacks 15, 8, 10, 180
                    // and 2.
                    val pvpConfigureTab = pvpConfigure.split("_").dropLastWhile { s -> s.isEmpty() }.toTypedArray()
                    accInfo.timeoutSeconds = NumberParser.parseInt(NumberParser.getSafeValueFromArray(pvpConfigureTab, 0, ""), 12)
                    accInfo.maxDelayMs = NumberParser.parseInt(NumberParser.getSafeValueFromArray(pvpConfigureTab, 1, ""), 1000)
                    accInfo.pingIntervalSec = NumberParser.parseInt(NumberParser.getSafeValueFromArray(pvpConfigureTab, 2, ""), 15)
                    accInfo.connectionCount = NumberParser.parseInt(NumberParser.getSafeValueFromArray(pvpConfigureTab, 3, ""), 8)
                    accInfo.keepAliveSec = NumberParser.parseInt(NumberParser.getSafeValueFromArray(pvpConfigureTab, 4, ""), 10)
                    accInfo.sessionTimeoutSec = NumberParser.parseInt(NumberParser.getSafeValueFromArray(pvpConfigureTab, 5, ""), 180)
                    accInfo.protocolVersion = NumberParser.parseInt(NumberParser.getSafeValueFromArray(pvpConfigureTab, 6, ""), 2)

                    // optString with no default gives "" for a missing key, and optInt gives 0, so
                    // these four fields never throw.
                    accInfo.ruleVersion = item.optInt("weightListVer")
                    accInfo.customRuleText = item.optString("weightListUrl")
                    accInfo.supportLevel = item.optInt("ipListNewVer")
                    accInfo.accelerateProtocol = item.optString("ipListNewUrl")

                    accInfo.gameCategory = item.optString("ipListMd5")

                    val strDelayOffset = item.optString("delay_offset")
                    // Only the third and fourth parts are used, and only when there are at least
                    // four. "10_10_15_15" gives udpSendCount 15 and tcpSendCount 15. A missing key
                    // splits to [""], which dropLastWhile empties, so both counts keep their
                    // defaults.
                    val nDelayOffsetTab = strDelayOffset.split("_").dropLastWhile { s -> s.isEmpty() }.toTypedArray()
                    if (nDelayOffsetTab != null && nDelayOffsetTab.size >= 4) {
                        accInfo.udpSendCount = NumberParser.parseInt(NumberParser.getSafeValueFromArray(nDelayOffsetTab, 2, ""), 0)
                        accInfo.tcpSendCount = NumberParser.parseInt(NumberParser.getSafeValueFromArray(nDelayOffsetTab, 3, ""), 0)
                    }
                    // The string "120" converts to 120; a missing key gives 0.
                    accInfo.acceleratorMode = item.optInt("requestGameTime")

                    accInfo.isOverseaGame = item.optInt("isUsePackageFilter") == 1
                    accInfo.sourceRegion = item.optString("downloadUrl")
                    accInfo.accelerateUrl = item.optString("downloadBackUrl")
                    accInfo.gameUrl = item.optString("downloadMD5", "")
                    // A missing "gameVersion" gives -1 and a missing
                    // "maxChangeMultisetIdByProxyCount" gives 3, unlike the 0 default of the other
                    // optInt reads.
                    accInfo.lastErrorCode = item.optInt("gameVersion", -1)
                    accInfo.retryCount = item.optInt("maxChangeMultisetIdByProxyCount", 3)

                    // Each entry with "useHttpDns" equal to 1 adds "appId;" to the list. Two such
                    // entries with IDs 111 and 222 give "111;222;".
                    accInfo.supportsIpv6 = item.optInt("useHttpDns") == 1
                    if (accInfo.supportsIpv6) {
                        useHttpDnsList.append(accInfo.appId).append(";")
                    }

                    accInfo.hasDeviceLock = item.optInt("globalapp") == 1

                    // "TabType" is read as text and parsed; a missing or non-numeric value falls
                    // back to 0, so the entry is grouped with tab 0.
                    accInfo.status = NumberParser.parseInt(item.optString("TabType", ""), 0)

                    accInfo.statusMessage = item.optString("signatureMd5")

                    accInfo.isVerified = item.optInt("isShowRegisterDiag") == 1

                    accInfo.serverLine = item.optString("launchTips", "")

                    // The first installed check, made with the JSON "packageName". updateInstall
                    // later replaces it with a getPackageInfo lookup.
                    accInfo.isBetaTest = APKUtilsExtra.isApkInstalled(
                        MnaContext.appContext,
                        accInfo.versionName)
                    accInfo.deviceModel = item.optString("gameTags")
                    //下载按钮控制
                    accInfo.isVisible = item.optInt("downloadButtonShow", 1) == 1

                    //加速完成是否启动游戏控制
                    accInfo.isLaunchGame = item.optInt("isLaunchGame", 1) == 1

                    // Reached only when every required getString call succeeded and the whitelist
                    // did not skip the entry, so list order follows the JSON order of the
                    // surviving elements.
                    accAppList.add(accInfo)
                } catch (e: Exception) {
                    // Only the failing element is lost; the loop continues with the next index.
                    e.printStackTrace()
                }
            }
            try {
                // Written after the loop even when no entry qualifies, which stores "". Because it
                // is inside the outer try, input that fails at JSONArray construction never writes
                // it.
                KeyValueStore.putString("getIpFromHttpDns", useHttpDnsList.toString())
                LogHelper.logDebug("useHttpDnsList:$useHttpDnsList")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            // The JSONArray constructor is the main source here; in that case the method returns
            // the still-empty accAppList.
            e.printStackTrace()
        }
        LogHelper.logTaggedDebug(TAG, "parseAccAppList end size:" + accAppList.size)
        return accAppList
    }

    @Synchronized
    private fun updateDataSyn() {
        LogHelper.logDebug("AppInfoListManager->  updateDataSyn")

        val nLocalApplist: String =
            KeyValueStore.getString("accApplist", "")
        val strMd5_applist: String =
            KeyValueStore.getString("appListMd5", "")

        if (!TextUtils.isEmpty(nLocalApplist)) {
            LogHelper.logDebug("AppInfoListManager->  has cache")

            if (DigestUtil.md5(nLocalApplist).equals(strMd5_applist,true)) {
                LogHelper.logDebug("AppInfoListManager->  cache md5 ok")
                // Returns without contacting the network, so a valid cache always takes precedence
                // over "appListUrl".
                mRealAppInfoList = parseAccAppList(nLocalApplist)
                return
            } else {
                LogHelper.logDebug("AppInfoListManager->  cache md5 bad")
                if (mRealAppInfoList != null) {
                    // The list is emptied in place, not set to null, so callers still holding this
                    // list object see it empty.
                    mRealAppInfoList!!.clear()
                }
            }
        }

        val strAppList: String =
            KeyValueStore.getString("appListUrl", "")
        LogHelper.logWarning("AppInfoListManager->  appUrl is $strAppList")
        LogHelper.logWarning("AppInfoListManager->  md5 is $strMd5_applist")
        // The URL comes from KeyValueStore "appListUrl". An empty response skips the update
        // entirely.
        val strReq_Response: String = DownloadUrlHelper.request(strAppList)
        if (strReq_Response.isNotEmpty()) {
            val nRemoteMd5: String = DigestUtil.md5(strReq_Response)
            // The comparison is against the same stored MD5 that the cache failed. The body is
            // accepted only if it hashes to that value, ignoring case.
            if (nRemoteMd5.equals(strMd5_applist,true)) {
                LogHelper.logDebug("AppInfoListManager->  cloud is Ok")
                mRealAppInfoList = parseAccAppList(strReq_Response)
                // The list is parsed before the text is stored. The stored text hashes to
                // "appListMd5", so the next getLocalAppListJsonString call accepts it without
                // another download.
                KeyValueStore.putString("accApplist", strReq_Response)
            }
        }
    }

    /**
     * Parsed only when the decrypted asset text is empty. Its entries have no "appShow", "TabType"
     * or "whiteLstCtl" keys, so each parses with autoUpdate true and status 0 and is never
     * whitelist-skipped. Each entry carries all seven keys that parseAccAppList reads with
     * getString.
     */
    private val DEFAULT_APPLIST: String = "[{\n" +
            "\t\"appID\": \"1106545419\",\n" +
            "\t\"packageName\": \"com.tencent.ig\",\n" +
            "\t\"bundleId\": \"0\",\n" +
            "\t\"urlScheme\": \"wxcf591c155c7aff94://\",\n" +
            "\t\"appName\": \"PUBG MOBILE(亚服)\",\n" +
            "\t\"appIconUrl\": \"https://dldir1.qq.com/INO/gameiconlist/pubgasia.png\",\n" +
            "\t\"gameIP\": \"1.1.1.1\",\n" +
            "\t\"isGame\": \"1\",\n" +
            "\t\"ipListVer\": 105,\n" +
            "\t\"ipListNewVer\": 11,\n" +
            "\t\"ipListUrl\": \"\",\n" +
            "\t\"ipListNewUrl\": \"https://dldir1.qq.com/INO/iplist/20190529/iplist_aes_pubgasia20190529\",\n" +
            "\t\"pasteswitch\": \"1\",\n" +
            "\t\"vpnspeed\": \"2\",\n" +
            "\t\"vpncpu_mem\": \"0_0\",\n" +
            "\t\"pvpconfigure\": \"12_1000_15_8_10_0_0\",\n" +
            "\t\"weightListVer\": 1,\n" +
            "\t\"weightListUrl\": \"\",\n" +
            "\t\"delay_offset\": \"30_30_30_30\",\n" +
            "\t\"ipListMd5\": \"EE84B8A3BE70852C8825CA0759C923CC\",\n" +
            "\t\"requestGameTime\": \"120\",\n" +
            "\t\"downloadUrl\": \"https://dldir1.qq.com/INO/packages/inner/20190822/pubg_asian_v0.14.0.apk\",\n" +
            "\t\"downloadUrlios\": \"https://dldir1.qq.com/INO/msg/pubg_download_notice.html\",\n" +
            "\t\"isNoNeed2RequestMobile\": 1,\n" +
            "\t\"isUsePackageFilter\": 1,\n" +
            "\t\"downloadMD5\": \"A36E0F540BC13C115109792CEFC0EC25\"\n" +
            "}, {\n" +
            "\t\"appID\": \"1206545419\",\n" +
            "\t\"packageName\": \"com.pubg.krmobile\",\n" +
            "\t\"bundleId\": \"0\",\n" +
            "\t\"urlScheme\": \"wxcf591c155c7aff94://\",\n" +
            "\t\"appName\": \"PUBG MOBILE(日韩服)\",\n" +
            "\t\"appIconUrl\": \"https://dldir1.qq.com/INO/gameiconlist/pubgkrjp_new.png\",\n" +
            "\t\"gameIP\": \"1.1.1.1\",\n" +
            "\t\"isGame\": \"1\",\n" +
            "\t\"ipListVer\": 105,\n" +
            "\t\"ipListNewVer\": 8,\n" +
            "\t\"ipListUrl\": \"https://dldir1.qq.com/INO/iplist/20190515/iplist_pubgkrjp.txt20190515\",\n" +
            "\t\"ipListNewUrl\": \"https://dldir1.qq.com/INO/iplist/20190529/iplist_aes_pubgkrjp20190529\",\n" +
            "\t\"pasteswitch\": \"1\",\n" +
            "\t\"vpnspeed\": \"2\",\n" +
            "\t\"vpncpu_mem\": \"0_0\",\n" +
            "\t\"pvpconfigure\": \"12_1000_15_8_10_0_0\",\n" +
            "\t\"weightListVer\": 1,\n" +
            "\t\"weightListUrl\": \"\",\n" +
            "\t\"delay_offset\": \"30_30_30_30\",\n" +
            "\t\"ipListMd5\": \"9CF4CD91AA921418D61FE97B0F0D52A1\",\n" +
            "\t\"requestGameTime\": \"120\",\n" +
            "\t\"downloadUrl\": \"https://dldir1.qq.com/INO/packages/inner/20190822/pubg_v0.14.0_kr.zip\",\n" +
            "\t\"downloadUrlios\": \"https://dldir1.qq.com/INO/msg/pubg_download_notice.html\",\n" +
            "\t\"isNoNeed2RequestMobile\": 1,\n" +
            "\t\"isUsePackageFilter\": 1,\n" +
            "\t\"downloadMD5\": \"09c1bfbbf26aafd19063ab555815ab53\"\n" +
            "}, {\n" +
            "\t\"appID\": \"1104466820\",\n" +
            "\t\"packageName\": \"com.tencent.tmgp.sgame\",\n" +
            "\t\"bundleId\": \"com.tencent.smoba\",\n" +
            "\t\"urlScheme\": \"wx95a3a4d7c627e07d://\",\n" +
            "\t\"appName\": \"王者荣耀\",\n" +
            "\t\"appIconUrl\": \"https://dldir1.qq.com/INO/gameiconlist/wz_hd.png\",\n" +
            "\t\"gameIP\": \"1.1.1.1\",\n" +
            "\t\"isGame\": \"1\",\n" +
            "\t\"ipListVer\": 104,\n" +
            "\t\"ipListNewVer\": 6,\n" +
            "\t\"ipListUrl\": \"\",\n" +
            "\t\"ipListNewUrl\": \"https://dldir1.qq.com/INO/iplist/20190717/iplist_aes_wz20190717\",\n" +
            "\t\"pasteswitch\": \"1\",\n" +
            "\t\"vpnspeed\": \"2\",\n" +
            "\t\"vpncpu_mem\": \"0_0\",\n" +
            "\t\"pvpconfigure\": \"12_1000_15_8_10_180_2\",\n" +
            "\t\"weightListVer\": 4,\n" +
            "\t\"weightListUrl\": \"https://dldir1.qq.com/INO/weightlist/weightlist_wz.txt\",\n" +
            "\t\"delay_offset\": \"10_10_15_15\",\n" +
            "\t\"ipListMd5\": \"EEC2EC3F24FFA047A2B2EADFE8BD8E56\",\n" +
            "\t\"requestGameTime\": \"180\"\n" +
            "}, {\n" +
            "\t\"appID\": \"1106467070\",\n" +
            "\t\"packageName\": \"com.tencent.tmgp.pubgmhd\",\n" +
            "\t\"bundleId\": \"com.tencent.tmgp.pubgmhd\",\n" +
            "\t\"urlScheme\": \"wxc4c0253df149f02d://\",\n" +
            "\t\"appName\": \"和平精英\",\n" +
            "\t\"appIconUrl\": \"https://dldir1.qq.com/INO/gameiconlist/hpjy.png\",\n" +
            "\t\"gameIP\": \"1.1.1.1\",\n" +
            "\t\"isGame\": \"1\",\n" +
            "\t\"ipListVer\": 106,\n" +
            "\t\"ipListNewVer\": 7,\n" +
            "\t\"ipListUrl\": \"\",\n" +
            "\t\"ipListNewUrl\": \"https://dldir1.qq.com/INO/iplist/20190717/iplist_aes_cjzc20190717\",\n" +
            "\t\"pasteswitch\": \"1\",\n" +
            "\t\"vpnspeed\": \"2\",\n" +
            "\t\"vpncpu_mem\": \"0_0\",\n" +
            "\t\"pvpconfigure\": \"12_1000_15_8_10_0_1\",\n" +
            "\t\"weightListVer\": 5,\n" +
            "\t\"weightListUrl\": \"https://dldir1.qq.com/INO/weightlist/weightlist_cjzc_20190524.txt\",\n" +
            "\t\"delay_offset\": \"0_0_0_0\",\n" +
            "\t\"ipListMd5\": \"377FD3B0C166BE113FCA5520E5CF0933\",\n" +
            "\t\"requestGameTime\": \"120\"\n" +
            "}, {\n" +
            "\t\"appID\": \"1106448348\",\n" +
            "\t\"packageName\": \"com.tencent.af\",\n" +
            "\t\"bundleId\": \"0\",\n" +
            "\t\"urlScheme\": \"wx89d3740ec87e495a://\",\n" +
            "\t\"appName\": \"王牌战士\",\n" +
            "\t\"appIconUrl\": \"https://dldir1.qq.com/INO/gameiconlist/wpzs_new.png\",\n" +
            "\t\"gameIP\": \"1.1.1.1\",\n" +
            "\t\"isGame\": \"1\",\n" +
            "\t\"ipListVer\": 105,\n" +
            "\t\"ipListNewVer\": 7,\n" +
            "\t\"ipListUrl\": \"\",\n" +
            "\t\"ipListNewUrl\": \"https://dldir1.qq.com/INO/iplist/20190813/iplist_aes_wpzs20190813\",\n" +
            "\t\"pasteswitch\": \"1\",\n" +
            "\t\"vpnspeed\": \"2\",\n" +
            "\t\"vpncpu_mem\": \"0_0\",\n" +
            "\t\"pvpconfigure\": \"12_1000_15_8_10_0_0\",\n" +
            "\t\"weightListVer\": 1,\n" +
            "\t\"weightListUrl\": \"\",\n" +
            "\t\"delay_offset\": \"0_0_0_0\",\n" +
            "\t\"ipListMd5\": \"FD2E0A490BE7F278DD816A1542BA2996\",\n" +
            "\t\"requestGameTime\": \"120\"\n" +
            "}, {\n" +
            "\t\"appID\": \"1106940691\",\n" +
            "\t\"packageName\": \"com.tencent.lzhx\",\n" +
            "\t\"bundleId\": \"0\",\n" +
            "\t\"urlScheme\": \"wxebffc92f0b100397://\",\n" +
            "\t\"appName\": \"龙族幻想\",\n" +
            "\t\"appIconUrl\": \"https://dldir1.qq.com/INO/gameiconlist/lzhx.png\",\n" +
            "\t\"gameIP\": \"1.1.1.1\",\n" +
            "\t\"isGame\": \"1\",\n" +
            "\t\"ipListVer\": 105,\n" +
            "\t\"ipListNewVer\": 5,\n" +
            "\t\"ipListUrl\": \"https://dldir1.qq.com/INO/iplist/20190508/iplist_lzhx.txt20190508\",\n" +
            "\t\"ipListNewUrl\": \"https://dldir1.qq.com/INO/iplist/20190508/iplist_aes_lzhx20190508\",\n" +
            "\t\"pasteswitch\": \"1\",\n" +
            "\t\"vpnspeed\": \"2\",\n" +
            "\t\"vpncpu_mem\": \"0_0\",\n" +
            "\t\"pvpconfigure\": \"12_1000_15_8_10_0_0\",\n" +
            "\t\"weightListVer\": 1,\n" +
            "\t\"weightListUrl\": \"\",\n" +
            "\t\"delay_offset\": \"0_0_0_0\",\n" +
            "\t\"ipListMd5\": \"C2E056AD0A830809DD362BE2FA797EA7\",\n" +
            "\t\"requestGameTime\": \"120\"\n" +
            "}, {\n" +
            "\t\"appID\": \"1104922185\",\n" +
            "\t\"packageName\": \"com.tencent.tmgp.speedmobile\",\n" +
            "\t\"bundleId\": \"0\",\n" +
            "\t\"urlScheme\": \"wx360b06d575d20cc3://\",\n" +
            "\t\"appName\": \"QQ飞车\",\n" +
            "\t\"appIconUrl\": \"https://dldir1.qq.com/INO/gameiconlist/qqfc.png\",\n" +
            "\t\"gameIP\": \"1.1.1.1\",\n" +
            "\t\"isGame\": \"1\",\n" +
            "\t\"ipListVer\": 106,\n" +
            "\t\"ipListNewVer\": 5,\n" +
            "\t\"ipListUrl\": \"\",\n" +
            "\t\"ipListNewUrl\": \"https://dldir1.qq.com/INO/iplist/20190717/iplist_aes_qqfc20190717\",\n" +
            "\t\"pasteswitch\": \"1\",\n" +
            "\t\"vpnspeed\": \"2\",\n" +
            "\t\"vpncpu_mem\": \"0_0\",\n" +
            "\t\"pvpconfigure\": \"12_1000_8_8_10_0_2\",\n" +
            "\t\"weightListVer\": 2,\n" +
            "\t\"weightListUrl\": \"https://dldir1.qq.com/INO/weightlist/weightlist_qqfc.txt\",\n" +
            "\t\"delay_offset\": \"0_0_0_0\",\n" +
            "\t\"ipListMd5\": \"15B40CCDDA16D0FF7B823C8AE7F2451A\",\n" +
            "\t\"requestGameTime\": \"60\"\n" +
            "}, {\n" +
            "\t\"appID\": \"1106834818\",\n" +
            "\t\"packageName\": \"com.tencent.yoozoo.got.wintercoming\",\n" +
            "\t\"bundleId\": \"0\",\n" +
            "\t\"urlScheme\": \"wx7a99dc4491c0f9e4://\",\n" +
            "\t\"appName\": \"权利的游戏\",\n" +
            "\t\"appIconUrl\": \"https://dldir1.qq.com/INO/gameiconlist/qldyx.png\",\n" +
            "\t\"gameIP\": \"1.1.1.1\",\n" +
            "\t\"isGame\": \"1\",\n" +
            "\t\"ipListVer\": 105,\n" +
            "\t\"ipListNewVer\": 8,\n" +
            "\t\"ipListUrl\": \"\",\n" +
            "\t\"ipListNewUrl\": \"https://dldir1.qq.com/INO/iplist/20190712/iplist_aes_qldyx20190712\",\n" +
            "\t\"pasteswitch\": \"1\",\n" +
            "\t\"vpnspeed\": \"2\",\n" +
            "\t\"vpncpu_mem\": \"0_0\",\n" +
            "\t\"pvpconfigure\": \"12_1000_15_8_10_0_0\",\n" +
            "\t\"weightListVer\": 1,\n" +
            "\t\"weightListUrl\": \"\",\n" +
            "\t\"delay_offset\": \"0_0_0_0\",\n" +
            "\t\"ipListMd5\": \"8DFE5B719AB1D20139B78CD5C616A8C5\",\n" +
            "\t\"requestGameTime\": \"120\",\n" +
            "\t\"downloadUrl\": \"\",\n" +
            "\t\"downloadUrlios\": \"\"\n" +
            "}, {\n" +
            "\t\"appID\": \"1104307008\",\n" +
            "\t\"packageName\": \"com.tencent.KiHan\",\n" +
            "\t\"bundleId\": \"0\",\n" +
            "\t\"urlScheme\": \"wx82dd7436af5db835://\",\n" +
            "\t\"appName\": \"火影忍者-疾风传\",\n" +
            "\t\"appIconUrl\": \"https://dldir1.qq.com/INO/gameiconlist/hyrz.png\",\n" +
            "\t\"gameIP\": \"1.1.1.1\",\n" +
            "\t\"isGame\": \"1\",\n" +
            "\t\"ipListVer\": 105,\n" +
            "\t\"ipListNewVer\": 6,\n" +
            "\t\"ipListUrl\": \"\",\n" +
            "\t\"ipListNewUrl\": \"https://dldir1.qq.com/INO/iplist/20190809/iplist_aes_hyrz20190809\",\n" +
            "\t\"pasteswitch\": \"1\",\n" +
            "\t\"vpnspeed\": \"2\",\n" +
            "\t\"vpncpu_mem\": \"0_0\",\n" +
            "\t\"pvpconfigure\": \"12_1000_15_8_10_0_0\",\n" +
            "\t\"weightListVer\": 1,\n" +
            "\t\"weightListUrl\": \"\",\n" +
            "\t\"delay_offset\": \"0_0_0_0\",\n" +
            "\t\"ipListMd5\": \"B78ED33B8022C0CFE7F4E907DAC4F9EE\",\n" +
            "\t\"requestGameTime\": \"120\"\n" +
            "}, {\n" +
            "\t\"appID\": \"1106378100\",\n" +
            "\t\"packageName\": \"com.tencent.hyrzol\",\n" +
            "\t\"bundleId\": \"0\",\n" +
            "\t\"urlScheme\": \"wxbfb16a632cbdd710://\",\n" +
            "\t\"appName\": \"火影忍者：忍者新世代\",\n" +
            "\t\"appIconUrl\": \"https://dldir1.qq.com/INO/gameiconlist/hyrzol.png\",\n" +
            "\t\"gameIP\": \"1.1.1.1\",\n" +
            "\t\"isGame\": \"1\",\n" +
            "\t\"ipListVer\": 105,\n" +
            "\t\"ipListNewVer\": 5,\n" +
            "\t\"ipListUrl\": \"\",\n" +
            "\t\"ipListNewUrl\": \"https://dldir1.qq.com/INO/iplist/20190809/iplist_aes_hyrzol20190809\",\n" +
            "\t\"pasteswitch\": \"1\",\n" +
            "\t\"vpnspeed\": \"2\",\n" +
            "\t\"vpncpu_mem\": \"0_0\",\n" +
            "\t\"pvpconfigure\": \"12_1000_15_8_10_0_0\",\n" +
            "\t\"weightListVer\": 1,\n" +
            "\t\"weightListUrl\": \"\",\n" +
            "\t\"delay_offset\": \"0_0_0_0\",\n" +
            "\t\"ipListMd5\": \"5EF671BC2B1ABB6FC2B5EE2EBBCCC09A\",\n" +
            "\t\"requestGameTime\": \"120\"\n" +
            "}, {\n" +
            "\t\"appID\": \"1105229491\",\n" +
            "\t\"packageName\": \"com.tencent.tmgp.WePop\",\n" +
            "\t\"bundleId\": \"0\",\n" +
            "\t\"urlScheme\": \"wx095ef8ef7e64b291://\",\n" +
            "\t\"appName\": \"跑跑卡丁车\",\n" +
            "\t\"appIconUrl\": \"https://dldir1.qq.com/INO/gameiconlist/ppkdc.png\",\n" +
            "\t\"gameIP\": \"1.1.1.1\",\n" +
            "\t\"isGame\": \"1\",\n" +
            "\t\"ipListVer\": 105,\n" +
            "\t\"ipListNewVer\": 8,\n" +
            "\t\"ipListUrl\": \"\",\n" +
            "\t\"ipListNewUrl\": \"https://dldir1.qq.com/INO/iplist/20190717/iplist_aes_ppkdc20190717\",\n" +
            "\t\"pasteswitch\": \"1\",\n" +
            "\t\"vpnspeed\": \"2\",\n" +
            "\t\"vpncpu_mem\": \"0_0\",\n" +
            "\t\"pvpconfigure\": \"12_1000_15_8_10_0_0\",\n" +
            "\t\"weightListVer\": 1,\n" +
            "\t\"weightListUrl\": \"\",\n" +
            "\t\"delay_offset\": \"0_0_0_0\",\n" +
            "\t\"ipListMd5\": \"2A43969288C79A61883B3495EED501E7\",\n" +
            "\t\"requestGameTime\": \"120\",\n" +
            "\t\"downloadUrl\": \"\",\n" +
            "\t\"downloadUrlios\": \"\"\n" +
            "}]"
}
