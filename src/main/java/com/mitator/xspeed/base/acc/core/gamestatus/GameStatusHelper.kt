/*
 * Tracks the match lifecycle of the accelerated game from string messages of the form
 * appId_…_payload that handleMsg receives. Each message must first pass an app-id check. Types 12
 * and 13 mark the SDK speed start and end. Type 17 carries sub-messages that handleTransportMsg
 * turns into status changes, VPN foreground/background and PvP calls, and listener callbacks. All
 * state lives in this singleton's plain vars: gameStatus with per-phase timestamps that
 * getGameStatus turns into "status:seconds", two game IP fields and the listener list. endPvp
 * resets the match fields, and clearStatus resets everything.
 */
package com.mitator.xspeed.base.acc.core.gamestatus

import android.text.TextUtils
import com.mitator.xspeed.base.acc.manager.AccelerateManager
import com.mitator.xspeed.base.acc.vpncheck.VpnAvailableCheck
import com.mitator.xspeed.core.MnaContext
import com.talrolor.mnavpncomm.wrapper.VpnComm
import com.tencent.mocmna.base.gamehelper.status.GameUser
import org.json.JSONObject
import unnamed.AccConfigManager
import unnamed.AccGlobalState
import unnamed.AccModeSwitcher
import unnamed.AccReporter
import unnamed.GameEntryDelayManager
import unnamed.GameIdMapper
import unnamed.GameReporter
import unnamed.IpAddressUtils
import unnamed.KeyValueStore
import unnamed.LogHelper
import unnamed.NumberParser
import unnamed.TimeUtil

object GameStatusHelper {

    private const val TAG = "GameStatusHelper:::"

    /**
     * Registered through addListener. onPvpResult fires on transport type 210, with victory true
     * only when msg is exactly "1". onGameIpReady fires from handleMsg type 12, only for accAppId
     * "1104466820" and only when the parsed IP passes IpAddressUtils.isValidIp.
     */
    interface GameListener {
        fun onPvpResult(
            accAppId: String,
            vicotry: Boolean
        )

        fun onGameIpReady(accAppId: String, gameIpAndPort: String)
    }


    /**
     * Start sets these true only for one app id each (type 12 for "1106467070", transport 202 for
     * "1104466820"), but endPvp sets isSdkStart false and isSdkEnd true for any app.
     */
    private var isSdkStart = false
    private var isSdkEnd = false
    private var isFront = false
    /**
     * Milliseconds from System.currentTimeMillis, with 0 meaning unset; sdkPvpStartTime can
     * instead come from the game's borntime string via supplyStatus. getGameStatus subtracts these
     * from the current time.
     */
    private var sdkMatchPvpTime: Long = 0
    private var sdkMapLoadTime: Long = 0
    private var sdkPvpStartTime: Long = 0
    private var sdkStartSpeedTime: Long = 0
    private var sdkEndSpeedTime: Long = 0
    /**
     * Always one of the *_STATUS constants below; starts as NONE_PVP_STATUS.
     */
    private var gameStatus: Int = 1
    /**
     * sgameGameIp is cleared by endPvp, while sdkGameVip survives it and is overwritten from the
     * SDK end message.
     */
    private var sgameGameIp: String = ""
    private var sdkGameVip: String = ""

    private val mGameListenerList = mutableListOf<GameListener>()
    /**
     * Raw msg of the last transport type 212; neither endPvp nor clearStatus resets it.
     */
    private var sdkDoubleTunnel: String = "";

    private const val NONE_PVP_STATUS = 1
    private const val MATCH_PVP_STATUS = 2
    private const val SELECT_ROLE_STATUS = 3
    private const val MAP_LOAD_STATUS = 4
    private const val PVP_STATUS = 5

    //新增进后台、前台
    //游戏上报消息，info 格式: appId_userId_type_msg
    private fun handleTransportMsg(info: String, accAppId: String) {
        var userId = ""
        val firstUnderscore = info.indexOf("_", 0, true)
        val secondUnderscore = info.indexOf("_", firstUnderscore + 1, true)
        val thirdUnderscore = info.indexOf("_", secondUnderscore + 1, true)
        // handleMsg rejects info without an underscore before calling this, so firstUnderscore is never -1
        // here. Example: "1104466820_u1_210_1" gives appId "1104466820", userId "u1", type 210 and
        // msg "1". msg keeps any further underscores.
        val appId = info.substring(0, firstUnderscore)
        // With fewer than three underscores thirdUnderscore is -1, so the message is dropped.
        if (thirdUnderscore < 1 || thirdUnderscore >= info.length) {
            return
        }

        // If parsing throws, type stays -1, so the message still counts as foreground below and
        // matches no status case.
        var type = -1
        try {
            type = NumberParser.parseInt(info.substring(secondUnderscore + 1, thirdUnderscore), 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var msg = ""
        try {
            msg = info.substring(thirdUnderscore + 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            userId = info.substring(firstUnderscore + 1, secondUnderscore)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        LogHelper.logDebug("$TAG info: $info")
        LogHelper.logDebug("$TAG userId: $userId")
        LogHelper.logDebug("$TAG type: $type msg: $msg")
        // Every transport message sets the foreground state: only 106 and 107 send the game back;
        // every other type, unknown ones included, calls gameGoFront.
        when (type) {
            106, 107 -> {
                VpnComm.gameGoBack()
                isFront = false
            }

            else -> {
                VpnComm.gameGoFront()
                isFront = true
            }
        }
        // Types move gameStatus through MATCH, SELECT_ROLE, MAP_LOAD and PVP, and 210 ends the
        // match. No order is enforced, so any type overwrites whatever status came before.
        when (type) {
            104 -> {
                LogHelper.logWarning("$TAG 地图加载")
                gameStatus = MAP_LOAD_STATUS
                sdkMapLoadTime = System.currentTimeMillis()
            }

            105 -> {
                LogHelper.logWarning("$TAG 切到前台")
                KeyValueStore.putLong("goFrontTime", System.currentTimeMillis(), false)
                // The status is rebuilt from the msg JSON rather than from earlier messages; see
                // supplyStatus.
                supplyStatus(msg, accAppId)
            }
            108 -> {
                GameEntryDelayManager.onGoFront(accAppId, msg)

            }
            109 -> {
                // 保存自己的 openid、userid
                LogHelper.logWarning("$TAG 设置自己的openid和userid")
                GameEntryDelayManager.onGoFront(accAppId, msg)
                GameReporter.reportGameLogin(accAppId)

            }
            223 -> {
                //选英雄
                LogHelper.logWarning("$TAG 选英雄")
                // Starts PvP on the VPN side and restarts the select timer, as handleMsg type 12
                // does, clearing the previous end time.
                VpnComm.startPvp()
                sdkStartSpeedTime = System.currentTimeMillis()
                sdkEndSpeedTime = 0
                gameStatus = SELECT_ROLE_STATUS
            }

            202 -> {
                //英雄出现，开始
                LogHelper.logWarning("$TAG 英雄出生 对局开始")
                // Only this app id raises isSdkStart here; for other apps only status and start
                // time change.
                if (accAppId == "1104466820") {
                    isSdkStart = true
                    isSdkEnd = false
                }
                gameStatus = PVP_STATUS
                sdkPvpStartTime = System.currentTimeMillis()
            }

            204 -> {
                supplyPvpStatus()
            }

            208, 209 -> {
                //匹配成功
                gameStatus = MATCH_PVP_STATUS
                sdkMatchPvpTime = System.currentTimeMillis()
            }

            210 -> {
                //游戏胜负结束对局
                LogHelper.logWarning("$TAG 对局胜负")
                // endPvp runs before the callbacks, so listeners already see NONE_PVP_STATUS and
                // an empty sgameGameIp.
                endPvp()
                for (listener in mGameListenerList) {
                    listener.onPvpResult(accAppId, "1" == msg)
                }
                GameEntryDelayManager.onMatchStart(accAppId, msg)
            }

            211 -> {
                supplyPvpStatus()

            }

            212 -> {
                // 双通道开关
                sdkDoubleTunnel = msg
                // Stored first so getSdkDoubleTunnel reflects the flag even when the mode update
                // returns early.
                updateAccModeWithGameNetworkOptimization(msg, accAppId)
            }

            203, 214, 215, 216, 217, 218, 219, 220, 221 -> {
                supplyPvpStatus()
            }

            // 保存自己的 openid、userid
            201 -> {
                LogHelper.logWarning("$TAG 设置自己的openid和userid")
                GameEntryDelayManager.tryMarkMatched(accAppId, msg)
            }

            10002 -> {
                // Uses the app id currently accelerated by AccelerateManager, not the accAppId
                // argument.
                GameEntryDelayManager.onMatchEnd(AccelerateManager.getCurrentAccAppId(), msg)

            }

            else -> {

            }
        }


    }

    /**
     * Returns without changes when the config disables gfResetTunnel. For a group-D app with msg
     * "1" and current mode 11, 1 or 2, the VPN mode becomes that of mode 8. Every other case
     * re-applies the current final mode, so a later "0" undoes the override. Example: group-D,
     * accType 2, msg "1" gives toVpnAccMode(8); msg "0" gives toVpnAccMode(2).
     */
    private fun updateAccModeWithGameNetworkOptimization(msg: String, accAppId: String) {
        if (!AccConfigManager.getCurrentConfig().isGfResetTunnel()) {
            LogHelper.logWarning("$TAG updateAccModeWithGameNetworkOptimization gfResetTunnel disable")
            return
        }
        var accType = AccelerateManager.getCurrentFinalAccMode()
        LogHelper.logWarning("$TAG updateAccModeWithGameNetworkOptimization accType:$accType,msg:$msg")
        if (GameIdMapper.isGroupDId(accAppId)) {
            if ("1" == msg && (accType == 11 || accType == 1 || accType == 2)) {
                VpnComm.setAccMode(AccModeSwitcher.toVpnAccMode(8))
                return
            }
        }
        VpnComm.setAccMode(AccModeSwitcher.toVpnAccMode((accType)))
    }


    /**
     * Active phases give "status:seconds since that phase's timestamp", truncated by integer
     * division. Example: PVP started 90 500 ms ago gives 90500 / 1000 = 90, so "5:90".
     * NONE_PVP_STATUS gives "1" with no duration, and any other value gives "".
     */
    fun getGameStatus(): String {
        val gameStatusDuration: Long
        when (gameStatus) {
            MATCH_PVP_STATUS -> {
                gameStatusDuration = (System.currentTimeMillis() - sdkMatchPvpTime) / 1000
                return "$MATCH_PVP_STATUS:$gameStatusDuration"
            }

            SELECT_ROLE_STATUS -> {
                gameStatusDuration = (System.currentTimeMillis() - sdkStartSpeedTime) / 1000
                return "$SELECT_ROLE_STATUS:$gameStatusDuration"
            }

            MAP_LOAD_STATUS -> {
                gameStatusDuration = (System.currentTimeMillis() - sdkMapLoadTime) / 1000
                return "$MAP_LOAD_STATUS:$gameStatusDuration"
            }

            PVP_STATUS -> {
                gameStatusDuration = (System.currentTimeMillis() - sdkPvpStartTime) / 1000
                return "$PVP_STATUS:$gameStatusDuration"
            }

            NONE_PVP_STATUS -> {
                return "$NONE_PVP_STATUS"
            }

            else -> {
                return ""
            }
        }
    }

    /**
     * Every type first passes isSameAccAndPlay, and messages for another app are logged and
     * dropped. 17 carries transport messages, 12 is SDK start, 13 is SDK end, and 14 is only
     * logged.
     */
    fun handleMsg(msgType: Int, info: String, accAppId: String) {
        if (!isSameAccAndPlay(accAppId, info)) {
            LogHelper.logDebug("$TAG isAccAndPlay different accAppId:$accAppId, handleMsg $msgType $info")
            return
        }
        when (msgType) {
            17 -> {
                LogHelper.logNotice("$TAG handleMsg $msgType $info")
                handleTransportMsg(info, accAppId)
            }

            12 -> {
                LogHelper.logWarning("$TAG startSpeed accAppId:$accAppId, handleMsg $msgType $info")
                //游戏sdk开始
                sdkStartSpeedTime = System.currentTimeMillis()
                sdkEndSpeedTime = 0
                gameStatus = SELECT_ROLE_STATUS
                if (accAppId == "1106467070") {
                    isSdkStart = true
                    isSdkEnd = false
                }
                // getSdkGameIp returns "" when the app id in info differs from accAppId, which
                // clears both IP fields.
                sgameGameIp = getSdkGameIp(accAppId, info)
                sdkGameVip = sgameGameIp
                extractAndSetPvpUserInfo(info, accAppId)
                if (accAppId == "1104466820") {
                    // 校验IP
                    if (!TextUtils.isEmpty(sgameGameIp) && IpAddressUtils.isValidIp(sgameGameIp)) {
                        for (listener in mGameListenerList) {
                            listener.onGameIpReady(accAppId, sgameGameIp)
                        }
                    }
                }
                // Status and IPs are set before the VPN starts PvP and the availability check
                // begins, and the VIP is reported last.
                VpnComm.startPvp()
                VpnAvailableCheck.startCheck()
                // 游戏开始，将游戏代理IP回传
                AccReporter.updateGameVipProxyInfo(sdkGameVip)
            }

            13 -> {
                LogHelper.logWarning("$TAG endSpeed 对局结束 handleMsg $msgType $info")
                //游戏sdk结束
                sdkGameVip = getSdkGameIp(accAppId, info)
                extractGameDelaySummary(info)
                GameReporter.reportGameDelayMessage(accAppId)
                endPvp()
                AccReporter.updateGameVipProxyInfo(sdkGameVip)

            }
            14 -> {
                LogHelper.logNotice("$TAG handleMsg $msgType $info")
            }

            else -> {
            }
        }
    }


    /**
     * The text after the second underscore is parsed as JSON. pvpid, openid and userid are each
     * forwarded only when non-empty, so missing keys leave earlier GameUser values in place.
     * Invalid JSON is logged at debug level and ignored.
     */
    private fun extractAndSetPvpUserInfo(info: String, accAppId: String) {

        val firstUnderscore = info.indexOf("_", 0, true)

        if (firstUnderscore < 0 ) return

        val secondUnderscore = info.indexOf("_", firstUnderscore + 1, true)
        if (secondUnderscore < 0 ) return
        val msg = info.substring(secondUnderscore + 1)
        try {
            val jsonObject = JSONObject(msg)
            // pvp id
            var pvpId = jsonObject.optString("pvpid", "")
            if (pvpId.isNotEmpty()) {
                GameUser.setPVPId(pvpId)
                LogHelper.logWarning("$TAG extractAndSetPvpUserInfo pvpid: $pvpId")

            }
            // openid
            var openId = jsonObject.optString("openid", "")
            if (openId.isNotEmpty()) {
                GameUser.setMyOpenID(accAppId, openId)
                LogHelper.logWarning("$TAG extractAndSetPvpUserInfo openid: $openId")
            }
            // userid
            var userId = jsonObject.optString("userid", "")
            if (userId.isNotEmpty()) {
                GameUser.setMyUserID(accAppId, userId)
                LogHelper.logWarning("$TAG extractAndSetPvpUserInfo userid: $userId")
            }


        } catch (e: Exception) {
            LogHelper.logDebug("$TAG extractAndSetPvpUserInfo failed: ${e.message}")
        }
    }

    /**
     * 解析 sdk 结束上报中第二个下划线之后的 JSON，
     * 取出 gameextra 字段写入 AccGlobalState.gameExtra。
     */
    private fun extractGameDelaySummary(info: String) {
        try {
            val firstUnderscore = info.indexOf("_", 0, true)
            if (firstUnderscore < 0) return
            val secondUnderscore = info.indexOf("_", firstUnderscore + 1, true)
            if (secondUnderscore < 0) return
            val msg = info.substring(secondUnderscore + 1)
            val jsonObject = JSONObject(msg)
            val gameExtra = jsonObject.optString("gameextra", "")
            if (gameExtra.isNotEmpty()) {
                AccGlobalState.gameExtra = gameExtra
                LogHelper.logWarning("$TAG extractGameDelaySummary gameextra: $gameExtra")
            }
        } catch (e: Exception) {
            LogHelper.logDebug("$TAG extractGameDelaySummary failed: ${e.message}")
        }
    }

    private fun getSdkGameIp(appId: String, info: String): String {
        try {
            val firstUnderscore = info.indexOf("_", 0, true)
            val sdkAppId = info.substring(0, firstUnderscore)
            if (sdkAppId != appId) {
                LogHelper.logWarning("$TAG 玩的游戏和加速游戏不一致 appId:$appId,sdkAppId:$sdkAppId")
                return ""
            }
            val secondUnderscore = info.indexOf("_", firstUnderscore + 1, true)
            val jsonText = info.substring(secondUnderscore + 1)
            val jsonInfo = JSONObject(jsonText)
            val game_ip = jsonInfo.optString("game_ip")
            val separators = "#"
            val array = game_ip.split(separators.toRegex()).dropLastWhile { it.isEmpty() }
            var finalStringList = listOf<String>()
            if (!array.isEmpty()) {
                // Walks back from the end to the last non-empty entry and keeps everything up to
                // it; an empty game_ip leaves finalStringList empty.
                val iterator = array.listIterator(array.size)
                while (iterator.hasPrevious()) {
                    if (iterator.previous().length != 0) {
                        finalStringList = array.take(iterator.nextIndex() + 1)
                        break
                    }
                }
            }
            val result = finalStringList.toTypedArray()
            return NumberParser.getSafeValueFromArray(result, 0, "")
        } catch (e: Exception) {            e.printStackTrace()
        }
        return ""

    }

    /**
     * Duplicates, compared with equals, are ignored, so a listener is called at most once per
     * event.
     */
    fun addListener(listener: GameListener) {
        if (!mGameListenerList.contains(listener)) {
            mGameListenerList.add(listener)
        } else {
            LogHelper.logDebug("$TAG had add")
        }
    }

    /**
     * Removing an unregistered listener only logs.
     */
    fun removeListener(listener: GameListener) {
        if (mGameListenerList.contains(listener)) {
            mGameListenerList.remove(listener)
        } else {
            LogHelper.logDebug("$TAG not add")
        }
    }

    private fun clearListener() {
        mGameListenerList.clear()
    }

    /**
     * Clears the match timers, records the end time, sets NONE_PVP_STATUS and clears sgameGameIp.
     * It then re-applies the current final acc mode, which undoes a type 212 override, before
     * telling the VPN that PvP ended.
     */
    private fun endPvp() {
        isSdkStart = false
        isSdkEnd = true
        sdkStartSpeedTime = 0
        sdkMatchPvpTime = 0
        sdkMapLoadTime = 0
        sdkPvpStartTime = 0
        sdkEndSpeedTime = System.currentTimeMillis()
        gameStatus = NONE_PVP_STATUS
        sgameGameIp = ""
        VpnComm.setAccMode(AccModeSwitcher.toVpnAccMode(AccelerateManager.getCurrentFinalAccMode()))
        VpnComm.endPvp()
    }

    /**
     * Full reset, unlike endPvp: it also drops sdkGameVip, foreground state, every listener and
     * the login report flag. It makes no VpnComm calls and keeps sdkDoubleTunnel.
     */
    fun clearStatus() {
        isSdkStart = false
        isSdkEnd = false
        sdkMatchPvpTime = 0
        sdkMapLoadTime = 0
        sdkPvpStartTime = 0
        sdkStartSpeedTime = 0
        sdkEndSpeedTime = 0
        sgameGameIp = ""
        sdkGameVip = ""
        isFront = false
        gameStatus = NONE_PVP_STATUS
        clearListener()
        GameReporter.resetGameLoginFlag()
    }

    fun isSdkStart(): Boolean {
        return isSdkStart
    }

    fun isSdkEnd(): Boolean {
        return isSdkEnd
    }

    fun setIsSdkStart(isSdkStart: Boolean) {
        this.isSdkStart = isSdkStart
    }

    fun setIsSdkEnd(isSdkEnd: Boolean) {
        this.isSdkEnd = isSdkEnd
    }

    fun isFront() = isFront
    fun getSdkDoubleTunnel() = sdkDoubleTunnel
    fun setSdkDoubleTunnel(sdkDoubleTunnel: String) {
        this.sdkDoubleTunnel = sdkDoubleTunnel
    }

    /**
     * True in every non-idle phase, including matching and role select, not only during the fight.
     */
    fun isPvpStatus(): Boolean {
        return gameStatus != NONE_PVP_STATUS
    }

    // app发起的解析数据
    fun getSgameGameIp() = sgameGameIp

    fun setSgameGameIp(sgameGameIp: String) {
        this.sgameGameIp = sgameGameIp
    }

    //单门sdk解析游戏IP
    fun getSdkGameVip() = sdkGameVip

    fun setSdkGameVip(sdkGameVip: String) {
        this.sdkGameVip = sdkGameVip
    }

    fun getSdkStartSpeedTime() = sdkStartSpeedTime

    fun getSdkEndSpeedTime() = sdkEndSpeedTime

    /**
     * Reads pvpid, borntime and openid as strings; JSONObject.get throws on a missing key, and the
     * cast fails on other types, so the status then stays unchanged. A valid pvpid without
     * borntime gives SELECT_ROLE. Both valid gives PVP, with the start time parsed from borntime.
     * An invalid pvpid changes nothing, and openid is only logged.
     */
    private fun supplyStatus(msg: String, accAppId: String) {
        try {
            val jsonObject = JSONObject(msg)

            val pvpId = jsonObject["pvpid"] as String
            val borntime = jsonObject["borntime"] as String
            val openid = jsonObject["openid"] as String
            LogHelper.logDebug("$TAG supplyStatus pvpId:$pvpId,bornTime:$borntime,gameStatus:$gameStatus,openid:$openid")
            if (isValueValid(pvpId) && !isValueValid(borntime)) {
                gameStatus = SELECT_ROLE_STATUS
            } else if (isValueValid(pvpId) && isValueValid(borntime)) {
                gameStatus = PVP_STATUS
                sdkPvpStartTime = NumberParser.parseLong(borntime, 0)
                LogHelper.logDebug("$TAG supplyStatus sdkPvpStartTime:$sdkPvpStartTime,time:${TimeUtil.formatTime(sdkPvpStartTime)}")
            }
            LogHelper.logDebug("$TAG supplyStatus gameStatus:$gameStatus")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Leaves sdkPvpStartTime as it is, so the PVP duration counts from the last 202 or borntime.
     */
    private fun supplyPvpStatus() {
        gameStatus = PVP_STATUS
    }

    /**
     * In release builds the ids must match exactly. Otherwise both must be group-D ids or both
     * group-C ids, so equal ids outside those groups are rejected. Info without an underscore
     * makes substring throw and returns false.
     */
    private fun isSameAccAndPlay(accAppId: String, info: String): Boolean {
        try {
            val firstUnderscore = info.indexOf("_", 0, true)
            val sdkAppId = info.substring(0, firstUnderscore)
            LogHelper.logDebug("$TAG isSameAccAndPlay accAppId:" + accAppId + ",sdkAppId:" + sdkAppId)

            if (MnaContext.isRelease()) {
                return accAppId == sdkAppId
            }

            if (GameIdMapper.isGroupDId(accAppId) && GameIdMapper.isGroupDId(sdkAppId)) {
                return true
            } else if (GameIdMapper.isGroupCId(accAppId) && GameIdMapper.isGroupCId(sdkAppId)) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Empty strings and "0" are both treated as missing; for example, borntime "0" means the hero
     * is not born yet.
     */
    private fun isValueValid(value: String): Boolean {
        if (TextUtils.isEmpty(value) || value == "0") return false

        return true
    }

}
