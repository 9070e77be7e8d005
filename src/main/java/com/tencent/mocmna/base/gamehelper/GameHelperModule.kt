/*
 * Gates the game-helper feature and forwards start, stop and SDK event calls to GameStatusManager.
 * The list of supported app IDs is read once from KeyValueStore when the object is first touched,
 * and a "gameHelperSwitch" flag can disable support for every app. endGame, handleMsg, startAPP
 * and startGame do nothing, or tear down through GameStatusManager.onDestory, until initModule has
 * set hasInit. Nothing here resets hasInit. The host Activity is held only softly and read back
 * through mActivity, which can return null.
 */
package com.tencent.mocmna.base.gamehelper

import android.app.Activity
import com.tencent.mocmna.base.gamehelper.status.GameUser
import java.lang.ref.SoftReference
import unnamed.GameLogger
import unnamed.KeyValueStore
import unnamed.LogHelper

object GameHelperModule {
    private val NAME = this::class.java.simpleName
    private var hasInit = false
    /**
     * Set on every initModule call; because it is a SoftReference, the Activity can be cleared
     * under memory pressure, and mActivity then returns null.
     */
    private var mSoftReferenceContext: SoftReference<Activity>? = null

    private var mSupportAppIDList: List<String>? = null

    private val mActivity: Activity?
        get() = mSoftReferenceContext?.get()

    init {
        // 从配置中读取支持的游戏，默认为"1104466820"
        // 格式为AppID，用,分割
        val supportAppIDs = KeyValueStore.getString("gameHelperGames", "1104466820")
        GameLogger.logGameHelperMna("$NAME support list:  $supportAppIDs")
        // The setting is split on commas and trailing empty entries are dropped, so "a,b," gives
        // [a, b].
        mSupportAppIDList = supportAppIDs!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }
    }

    /**
     * 结束游戏加速
     */
    fun endAcc() {
        GameStatusManager.endAcc()
    }

    /**
     * 主流程调用，结束游戏
     */
    fun endGame() {
        if (hasInit) GameStatusManager.endGameByFlow()
    }

    /**
     * 获取支持的游戏AppID列表
     */
    fun getSupportAppIdList(): List<String> {
        return mSupportAppIDList ?: ArrayList()
    }

    /**
     * 处理通道回传的消息
     */
    fun handleMsg(event: Int, info: String) {
        if (hasInit) {
            // Events other than 17, 12, 13 and 14 are ignored. For 17 and 12, the app ID is the
            // text before the first underscore of info, normalized by correctAppId; for example,
            // "123_x_105_msg" gives "123" before normalization.
            when (event) {
                // SDK 传递的事件消息
                17 -> {
                    LogHelper.logNotice("$NAME handleMsg $event $info")
                    GameStatusManager.handleTransportMsg(mActivity, GameStatusManager.correctAppId(GameStatusManager.getSDKAppid(info)), info)
                }
                // SDK 启动加速
                12 -> {
                    LogHelper.logNotice("$NAME handleMsg $event $info")
                    GameStatusManager.handleStartSpeedMsg(mActivity, GameStatusManager.correctAppId(GameStatusManager.getSDKAppid(info)), info)
                }
                // 停止加速
                13 -> {
                    LogHelper.logNotice("$NAME handleMsg $event $info")
                    GameStatusManager.handleEndSpeedMsg(info)
                }
                // 设置帧率
                14 -> {
                    LogHelper.logNotice("$NAME handleMsg $event $info")
                    GameStatusManager.handleFps(mActivity)
                }
            }
        }
    }

    /**
     * 判断所传游戏是否支持游戏辅助功能
     *
     * @param appid 游戏AppID
     * @return true代表支持，false反之
     */
    fun hasSupport(appid: String): Boolean {
        // 需在支持列表中且游戏辅助开关打开
        var hasSupport = getSupportAppIdList().contains(appid) && KeyValueStore.getBoolean("gameHelperSwitch", true)
        // Only a negative result is logged.
        if (!hasSupport) {
            GameLogger.logGameHelperMna("游戏辅助是否支持 $appid: $hasSupport")
        }
        return hasSupport
    }

    /**
     * 仅仅进行游戏辅助功能的初始化，不进行加速操作
     *
     * @param activity       上下文context
     * @param paramApppid    游戏AppID
     * @param packageName    游戏AppID对应的packageName
     * @param appName        游戏AppID对应的服务端appName
     */
    fun initModule(activity: Activity, paramApppid: String, packageName: String, appName: String) {
        // The Activity reference is refreshed on every call, but GameStatusManager.initModule runs
        // only on the first call because hasInit stays true after that.
        mSoftReferenceContext = SoftReference(activity)
        GameLogger.logGameHelperInfo("===========================================")
        GameLogger.logGameHelperInfo("GameHelperModule start param Apppid：$paramApppid")
        val appid = GameStatusManager.correctAppId(paramApppid)
        GameLogger.logGameHelperInfo("GameHelperModule start final appid：$appid")
        GameUser.logInfo()
        if (!hasInit) {
            hasInit = true
            GameStatusManager.initModule(activity, appid)
        }
        GameLogger.logGameHelperInfo("GameHelperModule start $appid end")
        GameLogger.logGameHelperInfo("===========================================")
    }

    /**
     * 页面destroy，传过来
     */
    fun onDestroy() {}

    /**
     * 通知SDK游戏切换
     *
     * @param appid       游戏AppID
     * @param packageName 游戏App packageName
     * @param appName     游戏名称
     */
    fun startAPP(appid: String, packageName: String, appName: String) {
        // Before initialization, or for an unsupported app, the current game is torn down instead
        // of switched.
        if (!hasInit || !hasSupport(appid)) {
            GameStatusManager.onDestory()
            return
        }
        // This is skipped silently if the Activity has been cleared.
        mActivity?.let {
            LogHelper.logDebug("$NAME startAPP")
            GameStatusManager.startAPP(it, appid, packageName, appName)
        }
    }

    /**
     * 开始加速
     *
     * @param activity    上下文context
     * @param paramApppid 游戏AppID
     * @param packageName 游戏AppID对应的packageName
     * @param appName     游戏AppID对应的服务端appName
     */
    fun startAcc(activity: Activity, paramApppid: String, packageName: String, appName: String) {
        GameLogger.logGameHelperInfo("GameHelperModule startAcc param Apppid：$paramApppid")
        val appid = GameStatusManager.correctAppId(paramApppid)
        GameLogger.logGameHelperInfo("GameHelperModule startAcc final appid：$appid")
        // Support is checked before initModule, so an unsupported app never sets hasInit through
        // this path.
        if (!hasSupport(appid)) {
            GameStatusManager.onDestory()
            return
        }

        initModule(activity, appid, packageName, appName)
        // This ends in GameStatusManager.changeAPP, which overwrites the stored app details and
        // re-registers the listeners.
        GameStatusManager.startAcc(activity, appid, packageName, appName)
    }

    /**
     * 主流程调用，开始游戏
     */
    fun startGame(appid: String) {
        // Both checks must pass; otherwise the current game state is torn down.
        if (hasInit && hasSupport(appid)) {
            GameStatusManager.startGameByFlow(appid)
        } else {
            GameStatusManager.onDestory()
        }
    }
}
