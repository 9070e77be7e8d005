/*
 * Holds the current game's app ID, package name and display name, and routes SDK messages to the
 * GameMain, GameAPP, GameUser and related status handlers. changeAPP, reached through startAcc,
 * overwrites that shared state and re-registers listeners. onDestory ends the game and clears the
 * four listener sets. Incoming strings are underscore-separated, with the app ID before the first
 * underscore. handleTransportMsg reads the third field as an event code and treats the rest as its
 * payload.
 */
package com.tencent.mocmna.base.gamehelper

import android.app.Activity
import android.text.TextUtils
import com.mitator.xspeed.core.MnaContext
import com.tencent.mocmna.base.gamehelper.status.GameAPP
import com.tencent.mocmna.base.gamehelper.status.GameEventBinder
import com.tencent.mocmna.base.gamehelper.status.GameMain
import com.tencent.mocmna.base.gamehelper.status.GameMatch
import com.tencent.mocmna.base.gamehelper.status.GameProcess
import com.tencent.mocmna.base.gamehelper.status.GameUser
import com.tencent.mocmna.base.gamehelper.status.sgame.handleSgameTransportMsg
import unnamed.GameIdMapper
import unnamed.GameLogger
import unnamed.KeyValueStore
import unnamed.LogHelper
import unnamed.NumberParser
import unnamed.SpeedMonitor

/**
 * 管理游戏辅助的当前游戏与状态消息
 */
object GameStatusManager {
    val NAME = this::class.java.simpleName
    /**
     * These defaults stay in place until changeAPP or initModule overwrites them; the GameAPP and
     * GameMain calls below read the package and app name from these fields.
     */
    var mAppid: String = "1104466820"
    var mPackageName: String = "com.tencent.tmgp.sgame"
    var mAPPName: String = "王者荣耀"

    /**
     * This only logs a mismatch. A null or empty ID, or one equal to mAppid ignoring case, logs
     * nothing extra.
     */
    private fun checkAppIsSame(infoAppID: String?) {
        LogHelper.logDebug("$NAME appid: $mAppid infoAppId: $infoAppID")
        if (!TextUtils.isEmpty(infoAppID) && !infoAppID.equals(mAppid, ignoreCase = true)) {
            LogHelper.logDebug("$NAME $mAppid $infoAppID")
            GameLogger.logGameHelperInfo("游戏辅助实际运行游戏与当前游戏不一致，加速游戏为$mAppid，启动游戏为$infoAppID，此处仅提示！")
        }
    }

    private fun clearListener() {
        GameAPP.clearListener()
        GameMain.clearListener()
        GameMatch.clearListener()
        GameProcess.clearListener()
    }

    fun changeAPP(activity: Activity?, appid: String, packageName: String, appName: String) {
        mAppid = appid
        mPackageName = packageName
        mAPPName = appName

        GameLogger.logGameHelperCore("$NAME changeAPP APPID: $mAppid, $mPackageName, $mAPPName")
        // Listeners are cleared before the support check, so an unsupported app is left with none,
        // and onDestory then also ends the running game.
        clearListener()
        if (!GameHelperModule.hasSupport(appid)) {
            onDestory()
            return
        }
        // With a null Activity, mAppid is still set above; only GameEventBinder receives the null.
        if (activity != null) {
            initModule(activity, appid)
        }
        GameEventBinder.registerListeners(activity, appid, packageName, appName)
    }

    fun correctAppId(appid: String): String {
        var appid = appid
        // Group D is checked first, so an ID that falls in both groups maps to the group D value.
        // IDs in neither group are returned unchanged.
        if (GameIdMapper.isGroupDId(appid)) {
            appid = "1104466820"
        } else if (GameIdMapper.isGroupCId(appid)) {
            appid = "1106467070"
        }
        return appid
    }

    fun endAcc() {
    }

    fun endGameByFlow() {
        GameMain.endGameByFlow()
    }

    fun getSDKAppid(info: String): String {
        var appid = ""
        val index = info.indexOf("_", 0, true)
        // Index 0 (a leading underscore) and -1 (no underscore) both fall through and return an
        // empty string; for example, "123_a_b" gives "123".
        if (index in 1 until info.length) {
            try {
                appid = info.substring(0, index)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return appid
    }

    fun handleEndSpeedMsg(info: String) {
        GameMain.handleEndSpeedMsg(info)
    }

    fun handleFps(activity: Activity?) {
    }

    fun handleStartSpeedMsg(activity: Activity?, sdkAppId: String, info: String) {
        checkAppIsSame(sdkAppId)
        GameLogger.logGameHelperInfo("游戏辅助功能启动 handleStartSpeedMsg： $info")
        // This keeps everything after the second underscore, so "A_B_role" gives "role". With
        // fewer than two underscores, the indexOf results work out to a start of 0 and the whole
        // string is kept.
        val roleInfo = info.substring(info.indexOf("_", info.indexOf("_", 0, true) + 1, true) + 1)
        GameUser.updateUserInfo(correctAppId(sdkAppId), roleInfo)
        GameMain.startSpeed(activity, mPackageName, mAPPName)
    }

    // 消息格式：appid_xxx_type_msg
    fun handleTransportMsg(activity: Activity?, sdkAppId: String, info: String) {
        GameLogger.logGameHelperCoreBlock("***********************************", true)
        GameLogger.logGameHelperCore("SDK 传递消息： $info")
        GameLogger.logGameHelperCoreBlock("***********************************", true)
        checkAppIsSame(sdkAppId)

        var mode = -1
        // start is just past the second underscore. For "123_x_105_hello", start is 6 and end is
        // 9, so mode parses from "105" and msg is "hello".
        val start = info.indexOf("_", info.indexOf("_", 0, true) + 1, true) + 1
        val end = info.indexOf("_", start, true)
        // Without a third underscore after start, end is -1 and the message is dropped without any
        // event handling.
        if (end in 1 until info.length) {
            try {
                mode = NumberParser.parseInt(info.substring(start, end), 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            var msg = ""
            try {
                msg = info.substring(end + 1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            LogHelper.logDebug("$NAME info: $info")
            LogHelper.logDebug("$NAME appid: $sdkAppId")
            LogHelper.logDebug("$NAME type: $mode msg: $msg")
            // SpeedMonitor is reset for every parsed message whose app ID is in group D, before
            // the event code is examined.
            if (!TextUtils.isEmpty(sdkAppId) && GameIdMapper.isGroupDId(sdkAppId)) {
                SpeedMonitor.reset()
            }
            // 接收 SDK 事件 => 104 加载对局地图
            if (mode == 104) {
                GameLogger.logGameHelperInfo("SDK传递事件:地图加载")
                GameMain.loadGame(false)
            }
            // 接收 SDK 事件 => 105 切到前台
            else if (mode == 105) {
                GameLogger.logGameHelperInfo("SDK传递事件:切到前台")
                GameAPP.goFront(activity, mPackageName, mAPPName)
                GameUser.updateUserInfo(sdkAppId, msg)
            }
            // 接收 SDK 事件 => 106 切到后台
            else if (mode == 106) {
                GameLogger.logGameHelperInfo("SDK传递事件:切到后台")
                GameAPP.goBackground(activity, mPackageName, mAPPName)
            }
            // 接收 SDK 事件 => 107 程序退出
            else if (mode == 107) {
                GameLogger.logGameHelperInfo("SDK传递事件:程序退出")
                GameAPP.appExist(mAPPName)
            }
            // 接收 SDK 事件 => 109 设置自己的openid和userid
            else if (mode == 109) {
                GameLogger.logGameHelperInfo("SDK传递事件 109 :设置自己的openid和userid, $msg")
                GameUser.setMyGameAccount(sdkAppId, msg)
                GameAPP.goFront(activity, mPackageName, mAPPName)

            } else if (mode in 201..299) {
                handleSgameTransportMsg(sdkAppId, mode, activity, msg)
            }
        }
    }

    fun initModule(activity: Activity, appid: String) {
        this.mAppid = appid
    }

    /**
     * 判断游戏辅助SDK回传的信息是否一致
     *
     * @return true代表正常可处理，false不可处理
     */
    fun isSameAccAndPlay(accAppId: String, info: String): Boolean {
        // An info with no usable prefix gives an empty sdkAppid. Outside strict mode, two IDs also
        // match when both are in group D or both are in group C, so two different group D IDs
        // count as the same game.
        val sdkAppid = getSDKAppid(info)
        // 否则同组的 appid 视为一致
        val isSame = if (MnaContext.isStrictAppIdMatch()) accAppId == sdkAppid
        else accAppId == sdkAppid || GameIdMapper.isGroupDId(accAppId) && GameIdMapper.isGroupDId(sdkAppid) || GameIdMapper.isGroupCId(accAppId) && GameIdMapper.isGroupCId(sdkAppid)
        if (!isSame) {
            GameLogger.logGameHelperInfo("游戏辅助实际运行游戏与当前游戏不一致，加速游戏为$accAppId，启动游戏为$sdkAppid,info:$info")
        }
        return isSame
    }

    /**
     * This is the teardown path taken whenever a support or init check fails; it ends the game
     * before clearing listeners.
     */
    fun onDestory() {
        GameMain.endGameByChangeAPP()
        clearListener()
    }

    fun startAPP(activity: Activity?, appid: String, packageName: String, appName: String) {
        GameAPP.startAPP(activity, mPackageName, mAPPName)
    }

    fun startAcc(activity: Activity?, appid: String, packageName: String, appName: String) {
        changeAPP(activity, appid, packageName, appName)
    }

    fun startGameByFlow(appid: String) {
        // Only group D IDs start a game here; any other ID does nothing.
        if (GameIdMapper.isGroupDId(appid)) {
            // 抵达提醒
            var arriveTimeList = KeyValueStore.getString("arrivedRemind", "26_10_http://dl.example/INO/assistant/arriveTime.txt_fa588ab2c270fdb9f99eb6e38c9342c7_0.6")!!.split("_".toRegex()).dropLastWhile { it.isEmpty() }
            // The setting is split on underscores, and its first field is parsed as the arrive
            // time, with 26 passed as NumberParser's fallback. With the default setting, the first
            // field is "26".
            var arriveTime = NumberParser.parseInt(NumberParser.getOrDefault(arriveTimeList.toTypedArray(), 0, ""), 26)
            GameMain.startGameByFlow(arriveTime)
        }
    }
}
