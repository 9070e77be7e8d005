/*
 * Holds the one game chosen for acceleration and converts between the app's game types. Server
 * game beans and accelerator records become AppInfoData list rows, and those rows, JSON strings or
 * accelerator records become GameDisplayInfo. Callers pick a game with setGameDisplayInfo, which
 * stores it, notifies the one registered callback and resolves the overseas region name. The
 * getters below then read that stored game and fall back to false or an empty string until one is
 * set. getGameDisplayInfoFromServer requests an accelerator record and routes the result through
 * AccAppInfoCallbackAdapter to a GameDisplayListener, while a separate persisted JSON list records
 * accelerated appIds, most recent last.
 */
package com.mitator.xspeed.base.applist.data

import android.text.TextUtils
import org.json.JSONArray
import org.json.JSONObject
import unnamed.AccGlobalState
import unnamed.AppInfoData
import unnamed.BannerInfo
import unnamed.GameDisplayInfo
import unnamed.GameInfo
import unnamed.GameRegionHelper
import unnamed.GameTagData as GameTagDisplay
import unnamed.GameTagInfo
import unnamed.JsonUtil
import unnamed.KeyValueStore
import unnamed.LabeledValue
import unnamed.LogHelper
import unnamed.NumberParser
import unnamed.SizeUtil

object GameDisplayManager {

    /**
     * The chosen game is null until setGameDisplayInfo runs, and every getter below treats null as
     * no game. It lives only in this object's memory, so it does not survive the process.
     */
    private var mGameDisplayInfo: GameDisplayInfo? = null
    /**
     * Only one callback is held: a later registration replaces the earlier one, and passing null
     * removes it.
     */
    private var mGameDisplayCallback: ((GameDisplayInfo) -> Unit)? = null

    /**
     * A gameType of 1 marks an overseas game here and 2 an esports game. Any other value, or no
     * chosen game, makes both properties false.
     */
    val isOverseaGame: Boolean
        get() = mGameDisplayInfo?.let { it.gameType == 1 } ?: false

    val isEsportsGame: Boolean
        get() = mGameDisplayInfo?.let { it.gameType == 2 } ?: false

    val isGameSupportDomesticOverseaAcc: Boolean
        get() = mGameDisplayInfo?.gameSupportDomesticOverseaAcc ?: false

    val gameName: String
        get() = mGameDisplayInfo?.appName ?: ""

    val chooseAccGameAppId: String
        get() = mGameDisplayInfo?.appId ?: ""

    val isAccFree: Boolean
        get() = mGameDisplayInfo?.accFree ?: false

    val communityUrl: String
        get() = mGameDisplayInfo?.communityUrl ?: ""

    val communityDesc: String
        get() = mGameDisplayInfo?.communityDesc ?: ""

    /**
     * 设置游戏信息变化回调
     */
    fun setOnGameDisplayChangeCallback(mGameDisplayCallback: ((GameDisplayInfo) -> Unit)?) {
        this.mGameDisplayCallback = mGameDisplayCallback
    }

    /**
     * 判断是否选择了加速的游戏
     */
    fun hasChooseAccGame(): Boolean {
        // This becomes true once any game has been set, and no method in this object sets the
        // field back to null.
        return mGameDisplayInfo != null
    }

    fun getGameDisplayInfo(): GameDisplayInfo? {
        return mGameDisplayInfo
    }

    fun getGameDisplayInfoFromAppInfoData(
        data: AppInfoData,
        isNeedStartVpnWhenNotAcc: Boolean,
    ): GameDisplayInfo {

        // Reads the same row slots that getAppInfoDataFromGameListBean fills: position carries
        // gameType, updateTime carries versionCode, visible carries accFree, enabled carries
        // overseas support and extraUrl carries the overseas country.
        val gameDisplayInfo = GameDisplayInfo()
        gameDisplayInfo.appId = data.appId
        gameDisplayInfo.iconUrl = data.iconUrl
        gameDisplayInfo.appName = data.appName
        gameDisplayInfo.packageName = data.packageName
        gameDisplayInfo.downloadUrl = data.downloadUrl
        gameDisplayInfo.downloadBackUrl = data.downloadBackUrl

        gameDisplayInfo.fileMd5 = data.sizeText
        gameDisplayInfo.gameType = data.position
        gameDisplayInfo.versionCode = data.updateTime
        // The VPN flag is not read from the row; it comes only from the caller.
        gameDisplayInfo.needStartVpnWhenNotAcc = isNeedStartVpnWhenNotAcc
        gameDisplayInfo.country = data.extraParam1
        gameDisplayInfo.gameServer = data.extraText
        gameDisplayInfo.accFree = data.visible
        gameDisplayInfo.gameSupportDomesticOverseaAcc =
            data.enabled
        gameDisplayInfo.domesticOverseaAccCountry = data.extraUrl
        gameDisplayInfo.communityUrl = data.extraParam2
        gameDisplayInfo.communityDesc = data.extraParam3
        return gameDisplayInfo
    }

    fun getAppInfoDataFromGameListBean(bean: GameInfo): AppInfoData {
        val appInfoData = AppInfoData()
        // Rows built from server beans always start as not clickable and not installed.
        appInfoData.clickable = false
        appInfoData.appId = bean.appId.toString()
        appInfoData.packageName = bean.pkgPrefix
        appInfoData.appName = bean.gameName
        // A null tagCdnChannelUrls leaves all three URLs as empty strings rather than null.
        appInfoData.downloadUrl = bean.tagCdnChannelUrls?.downloadUrl ?: ""
        appInfoData.iconUrl = bean.tagCdnChannelUrls?.iconUrl ?: ""
        appInfoData.downloadBackUrl = bean.tagCdnChannelUrls?.downloadBackUrl ?: ""
        appInfoData.installed = false
        appInfoData.tabName = bean.pkgPrefix
        // NumberParser is given 0 as the fallback for versionCode.
        appInfoData.updateTime =
            NumberParser.parseLong(bean.versionCode, 0)

        //这里需要计算size

        appInfoData.sizeText = SizeUtil.format(appInfoData.downloadUrl)
        appInfoData.position = bean.gameType
        appInfoData.country = bean.country
        appInfoData.gameServer = bean.gameServer
        // Only a parsed value of 1 turns these flags on. For example, "1" gives true, while "0",
        // "2" or any other result gives false.
        appInfoData.visible = NumberParser.parseInt(bean.accFree) == 1
        appInfoData.enabled = NumberParser.parseInt(bean.isOverseasAccelerate) == 1
        // Nullable bean strings are stored as "" so the row never holds null for these fields.
        appInfoData.extraUrl = bean.overseaCountry ?: ""
        appInfoData.communityUrl = bean.communityUrl ?: ""
        appInfoData.extraParam3 = bean.communityDesc ?: ""
        appInfoData.extraParam4 = bean.cloudGameUrl ?: ""
        return appInfoData
    }

    /**
     * A null record gives null. Otherwise the slots differ from the GameInfo builder: packageName
     * gets appName, appName gets accelerateUrl, downloadUrl gets sourceRegion, and both the icon
     * and the backup URL get gameUrl.
     */
    fun getAppInfoDataFromAccAppInfo(bean: AccAppInfo?): AppInfoData? {
        if (bean == null) {
            return null
        }
        val appInfoData = AppInfoData()
        appInfoData.clickable = false
        appInfoData.appId = bean.appId
        appInfoData.packageName = bean.appName
        appInfoData.appName = bean.accelerateUrl
        appInfoData.downloadUrl = bean.sourceRegion
        appInfoData.iconUrl = bean.gameUrl
        appInfoData.downloadBackUrl = bean.gameUrl
        // installed mirrors the record's isVisible, whereas the GameInfo path always sets false.
        appInfoData.installed = bean.isVisible
        appInfoData.tabName = bean.packageName
        // lastErrorCode is widened to Long to fill updateTime.
        appInfoData.updateTime = bean.lastErrorCode.toLong()

        //这里需要计算size
        appInfoData.sizeText = SizeUtil.format(appInfoData.downloadUrl)
        appInfoData.position = bean.status
        appInfoData.titleText = bean.channelName
        appInfoData.extraText = bean.remark

        // visible comes from isNew and enabled from isRecommended, and a null exclusiveRoute
        // becomes "".
        appInfoData.visible = bean.isNew
        appInfoData.enabled = bean.isRecommended
        appInfoData.extraUrl = bean.exclusiveRoute ?: ""
        return appInfoData
    }
    /**
     * A null list yields an empty mutable list, never null, and rows keep the input order.
     */
    fun getAppInfoDataListFromGameListBean(gameList: List<GameInfo>?): MutableList<AppInfoData> {
        val list = mutableListOf<AppInfoData>()
        gameList?.forEach {
            list.add(getAppInfoDataFromGameListBean(it))
        }
        return list
    }

    /**
     * 将json数据转换成数组
     * */
    fun getGameDisplayInfoFromJsonArrayString(jsonStr: String?): MutableList<GameDisplayInfo>? {
        // Returns null for a null or empty string and for any parse failure, including an array
        // element that is not a JSON object. An empty JSON array gives an empty list.
        try {
            if (TextUtils.isEmpty(jsonStr)) {
                return null
            }
            val list = mutableListOf<GameDisplayInfo>()
            val gameInfoJsonArray = JSONArray(jsonStr)
            for (i in 0 until gameInfoJsonArray.length()) {
                val gameJsonObject = gameInfoJsonArray.getJSONObject(i)
                gameJsonObject.optInt("gameType")


                val gameDisplayInfo = GameDisplayInfo()
                gameDisplayInfo.appId = gameJsonObject.optString("appId") ?: ""
                gameDisplayInfo.iconUrl = gameJsonObject.optString("iconUrl") ?: ""
                gameDisplayInfo.appName = gameJsonObject.optString("appName") ?: ""
                gameDisplayInfo.packageName = gameJsonObject.optString("packageName") ?: ""
                // The download key is spelled downloadURL in the JSON, while the flags are read
                // from isAccFree and isGameSupportDomesticOverseaAcc.
                gameDisplayInfo.downloadUrl = gameJsonObject.optString("downloadURL") ?: ""
                gameDisplayInfo.downloadBackUrl =
                    gameJsonObject.optString("downloadBackUrl") ?: ""
                // optInt and optLong give 0 when a key is absent, and the optBoolean calls default
                // to false.
                gameDisplayInfo.gameType =
                    gameJsonObject.optInt("gameType")
                gameDisplayInfo.versionCode = gameJsonObject.optLong("versionCode")
                gameDisplayInfo.country = gameJsonObject.optString("country") ?: ""
                gameDisplayInfo.gameServer = gameJsonObject.optString("gameServer") ?: ""
                gameDisplayInfo.accFree = gameJsonObject.optBoolean("isAccFree", false)

                gameDisplayInfo.gameSupportDomesticOverseaAcc =
                    gameJsonObject.optBoolean("isGameSupportDomesticOverseaAcc", false)
                gameDisplayInfo.domesticOverseaAccCountry =
                    gameJsonObject.optString("domesticOverseaAccCountry") ?: ""

                gameDisplayInfo.communityUrl = gameJsonObject.optString("communityUrl") ?: ""
                gameDisplayInfo.communityDesc = gameJsonObject.optString("communityDesc") ?: ""
                list.add(gameDisplayInfo)
            }
            return list
        } catch (e: Exception) {
            // Every exception is logged and turned into null, so callers cannot tell malformed
            // JSON from empty input.
            LogHelper.logDebug("getGameDisplayInfoFromJsonArrayString exception:${e.message}")
            e.printStackTrace()
            return null
        }
    }

    /**
     * 将json数据转换成对象
     * */
    fun getGameDisplayInfoFromJsonObjectString(jsonStr: String?): GameDisplayInfo? {
        // Uses the same key names as the array parser, and also returns null for empty or
        // malformed text.
        try {
            if (TextUtils.isEmpty(jsonStr)) {
                return null
            }
            val gameJsonObject = JSONObject(jsonStr)
            gameJsonObject.optInt("gameType")

            val gameDisplayInfo = GameDisplayInfo()
            gameDisplayInfo.appId = gameJsonObject.optString("appId") ?: ""
            gameDisplayInfo.iconUrl = gameJsonObject.optString("iconUrl") ?: ""
            gameDisplayInfo.appName = gameJsonObject.optString("appName") ?: ""
            gameDisplayInfo.packageName = gameJsonObject.optString("packageName") ?: ""
            gameDisplayInfo.downloadUrl = gameJsonObject.optString("downloadURL") ?: ""
            gameDisplayInfo.downloadBackUrl =
                gameJsonObject.optString("downloadBackUrl") ?: ""
            gameDisplayInfo.gameType =
                gameJsonObject.optInt("gameType")
            gameDisplayInfo.versionCode = gameJsonObject.optLong("versionCode")
            gameDisplayInfo.country = gameJsonObject.optString("country") ?: ""
            gameDisplayInfo.gameServer = gameJsonObject.optString("gameServer") ?: ""
            gameDisplayInfo.accFree = gameJsonObject.optBoolean("isAccFree", false)

            gameDisplayInfo.gameSupportDomesticOverseaAcc =
                gameJsonObject.optBoolean("isGameSupportDomesticOverseaAcc", false)
            gameDisplayInfo.domesticOverseaAccCountry =
                gameJsonObject.optString("domesticOverseaAccCountry") ?: ""

            gameDisplayInfo.communityUrl = gameJsonObject.optString("communityUrl") ?: ""
            gameDisplayInfo.communityDesc = gameJsonObject.optString("communityDesc") ?: ""
            return gameDisplayInfo
        } catch (e: Exception) {
            LogHelper.logDebug("getGameDisplayInfoFromJsonObjectString exception:${e.message}")
            e.printStackTrace()
            return null
        }
    }

    /**
     * 将AccAppInfo转换成gameDisplayInfo
     * */
    fun getGameDisplayInfoFromAccAppInfo(accGameInfo: AccAppInfo?): GameDisplayInfo? {
        // Unlike getAppInfoDataFromAccAppInfo, this puts accelerateUrl into iconUrl and appName
        // into appName. communityUrl, communityDesc and needStartVpnWhenNotAcc are not assigned
        // here.
        if (accGameInfo == null) {
            return null
        }
        val gameDisplayInfo = GameDisplayInfo()
        gameDisplayInfo.appId = accGameInfo.appId
        gameDisplayInfo.iconUrl = accGameInfo.accelerateUrl
        gameDisplayInfo.appName = accGameInfo.appName
        gameDisplayInfo.packageName = accGameInfo.packageName
        gameDisplayInfo.downloadUrl = accGameInfo.sourceRegion
        gameDisplayInfo.downloadBackUrl = accGameInfo.gameUrl
        gameDisplayInfo.gameType =
            accGameInfo.status
        gameDisplayInfo.versionCode = accGameInfo.lastErrorCode.toLong()
        gameDisplayInfo.country = accGameInfo.channelName
        gameDisplayInfo.accFree = accGameInfo.isNew

        gameDisplayInfo.gameSupportDomesticOverseaAcc = accGameInfo.isRecommended
        gameDisplayInfo.domesticOverseaAccCountry = accGameInfo.exclusiveRoute
        gameDisplayInfo.gameServer = accGameInfo.remark

        return gameDisplayInfo
    }

    /**
     * 将AccAppInfo转换成gameDisplayInfo
     * */
    fun getGameDisplayInfoFromAccAppInfo(
        accGameInfo: AccAppInfo?,
        isNeedStartVpnWhenNotAcc: Boolean,
    ): GameDisplayInfo? {
        // Delegates the mapping, then sets the VPN flag only when a result exists, so null input
        // stays null.
        val gameDisplayInfo = getGameDisplayInfoFromAccAppInfo(accGameInfo)
        gameDisplayInfo?.needStartVpnWhenNotAcc = isNeedStartVpnWhenNotAcc
        return gameDisplayInfo
    }

    fun getBannerListDataFromBannerList(bannerList: MutableList<BannerInfo>?): MutableList<LabeledValue> {
        val list = mutableListOf<LabeledValue>()
        // Each banner keeps its title and subtitle, and is also converted through
        // getAppInfoDataFromGameListBean into the icon slot. A null list gives an empty list.
        bannerList?.forEach {
            val bannerInfo = LabeledValue()
            bannerInfo.subtitle = it.subtitle
            bannerInfo.title = it.title
            bannerInfo.icon = getAppInfoDataFromGameListBean(it)
            list.add(bannerInfo)
        }
        return list
    }

    fun getGameTagListDataFromGameTagList(gameTagList: MutableList<GameTagInfo>?): MutableList<GameTagDisplay> {
        val list = mutableListOf<GameTagDisplay>()
        gameTagList?.forEach {
            val gameTagDisplay = GameTagDisplay()
            gameTagDisplay.title = it.tagName
            gameTagDisplay.desc = it.tagDesc
            // A tag whose games list is null gets an empty appList, because the list builder
            // treats null as empty.
            gameTagDisplay.appList = getAppInfoDataListFromGameListBean(it.games)
            list.add(gameTagDisplay)
        }
        return list
    }

    /**
     * 设置选择的加速游戏
     */
    fun setGameDisplayInfo(gameDisplayInfo: GameDisplayInfo) {
        // The field is assigned before the callback fires, so a callback that reads the getters
        // already sees the new game.
        mGameDisplayInfo = gameDisplayInfo
        // After the callback runs, the region name is read under the key oversea.region plus
        // appId; for example, appId 42 uses oversea.region.42. The code from GameRegionHelper,
        // built from country, isGameTypeOne and the domestic-overseas settings, is passed as that
        // key's default.
        mGameDisplayCallback?.invoke(gameDisplayInfo)
        //海外加速区服
        AccGlobalState.regionName =
            KeyValueStore.getString(
                "oversea.region." + gameDisplayInfo.appId,
                GameRegionHelper.getRegionCode(
                    gameDisplayInfo.country,
                    gameDisplayInfo.isGameTypeOne,
                    gameDisplayInfo.domesticOverseaAccCountry,
                    gameDisplayInfo.gameSupportDomesticOverseaAcc
                )
            )
    }

    /**
     * 从服务端获取游戏加速信息
     */
    fun getGameDisplayInfoFromServer(serialNumber: String?, listener: GameDisplayListener?) {
        // The early failure happens only when the serial number is empty and a listener exists.
        // With an empty serial and a null listener, the request is still sent.
        if (TextUtils.isEmpty(serialNumber) && listener != null) {
            listener.onLoadFailed()
            return
        }
        // Results come back through AccAppInfoCallbackAdapter, which uses the one-argument
        // getGameDisplayInfoFromAccAppInfo, so needStartVpnWhenNotAcc is not set on the loaded
        // info.
        AccGameInfoHelper.requestAccGameInfo(
            serialNumber,
            true,
            false,
            AccAppInfoCallbackAdapter(listener)
        )
    }

    /**
     * 获取已加速过的游戏appId列表
     */
    fun getAcceleratedAppIdList(): MutableList<String>? {
        // The list is stored as a JSON array string under acceleratedAppIdList, and "" is passed
        // as the default to JsonUtil.parseList.
        val string = KeyValueStore.getString("acceleratedAppIdList", "")
        return JsonUtil.parseList(string, String::class.java)
    }

    fun updateAcceleratedAppIdList(appId: String) {
        // Moves appId to the end of the list: one existing copy is removed, appId is appended, and
        // the whole list is written back. For example, [a, b, c] with b becomes [a, c, b], and
        // with d becomes [a, b, c, d]. When nothing parsed, the result is [d].
        val acceleratedAppIdList = getAcceleratedAppIdList()
        val acceleratedAppIdTempList = acceleratedAppIdList?.toMutableList()
        val acceleratedAppIdTempList1 = mutableListOf<String>()
        if (acceleratedAppIdTempList != null) {
            if (acceleratedAppIdTempList.contains(appId)) {
                acceleratedAppIdTempList.remove(appId)
            }
        }
        if (acceleratedAppIdTempList != null) {
            acceleratedAppIdTempList1.addAll(acceleratedAppIdTempList)
        }
        acceleratedAppIdTempList1.add(appId)
        KeyValueStore.putString(
            "acceleratedAppIdList",
            JsonUtil.toJson(acceleratedAppIdTempList1)
        )
    }

    /**
     * 回调
     */
    interface GameDisplayListener {
        fun onInfoLoaded(gameDisplayInfo: GameDisplayInfo?)
        fun onLoadFailed()
    }

    class AccAppInfoCallbackAdapter(private val listener: GameDisplayListener?) :
        AccGameInfoHelper.AccGameInfoCallback {
        /**
         * A null record is reported as a failure, so onInfoLoaded is only reached with a non-null
         * record, and the converter returns non-null info for such input.
         */
        override fun onSuccess(accGameInfo: AccAppInfo?) {
            if (accGameInfo == null) {
                listener?.onLoadFailed()
                return
            }
            listener?.onInfoLoaded(getGameDisplayInfoFromAccAppInfo(accGameInfo))
        }

        /**
         * Timeouts and other failures both map to onLoadFailed, and the isTimeOut flag is not
         * passed on.
         */
        override fun onFailed(isTimeOut: Boolean) {
            listener?.onLoadFailed()
        }

    }
}
