/*
 * Tracks the lifecycle of one watched game app and passes each event to the registered
 * GameAppListener objects, in the order they were added. Start, background, foreground, exit and
 * kill events arrive through the public methods. On SDK 28 and lower, startCheckAPP also registers
 * a repeating LoginReporter task named NAME, which polls whether the package still runs and
 * reports a kill through notifyAPPKilled. The background flag and the one-shot kill flag are
 * shared singleton state. endGame and appExist remove the polling task by that same name.
 */
package com.tencent.mocmna.base.gamehelper.status

import android.app.Activity
import unnamed.BaseTask
import unnamed.DeviceInfoUtils
import unnamed.GameLogger
import unnamed.LogHelper
import unnamed.LoginReporter
import unnamed.TaskHelper

/**
 * 游戏进程监测
 *
 *
 * 检测游戏进程是否存在，存在切后台和回前台
 */
object GameAPP {
    /**
     * NAME is also the task key: endTask removes whatever task startCheckAPP registered under it.
     */
    private val NAME = GameAPP::class.java.name
    private val mGameListenerList: MutableList<GameAppListener> = ArrayList<GameAppListener>()
    /**
     * goBackground sets this true and goFront sets it false; changeGameBackGround sets it directly
     * and notifies no listener. It is read only through isGameBackGround.
     */
    private var isAPPBackGround = false
    // 记录上报回调，避免一次游戏开局周期内多次上报,只上报一次
    // 当发生一次用户杀死游戏 进程 或者 游戏字节挂起时，mHasNotifyApp = true 设置为true，避免多次触发
    private var mHasNotifyApp = false

    /**
     * 关闭
     */
    private fun endTask() {
        LoginReporter.getInstance().removeTask(NAME)
    }

    /**
     * 增加监听
     */
    fun addListener(listener: GameAppListener) {
        // Duplicates are found with contains, so a listener added twice is kept once and is
        // notified once per event.
        if (!mGameListenerList.contains(listener)) {
            mGameListenerList.add(listener)
        } else {
            LogHelper.logDebug(NAME + " had add")
        }
    }

    fun appExist(appName: String) {
        GameLogger.instance.logGameHelperMna("appExist : $appName ！")
        // Removes the polling task before listeners hear of the exit.
        endTask()
        // The loop walks the ArrayList directly, so a callback that adds or removes a listener
        // would throw ConcurrentModificationException.
        for (listener in mGameListenerList) {
            listener!!.onAppExist()
        }
    }

    /**
     * 标注游戏是否切到后台
     *
     * @param isAPPBackGround
     */
    fun changeGameBackGround(isAPPBackGround: Boolean) {
        this.isAPPBackGround = isAPPBackGround
    }

    /**
     * 关闭所有监听
     */
    fun clearListener() {
        mGameListenerList.clear()
    }

    /**
     * 游戏结束.
     */
    fun endGame() {
        endTask()
    }

    /**
     * 进入后台监听.
     */
    fun goBackground(activity: Activity?, packageName: String, appName: String) {
        isAPPBackGround = true
        GameLogger.instance.logGameHelperMna("goBackground $appName 已退到后台！")
        for (listener in mGameListenerList) {
            listener!!.onGoBackground()
        }
    }

    /**
     * 进入前台检测.
     */
    fun goFront(activity: Activity?, packageName: String, appName: String) {
        isAPPBackGround = false
        GameLogger.instance.logGameHelperMna("goFront $appName 已回到前台！")
        for (listener in mGameListenerList) {
            listener!!.onGoFront()
        }
    }

    /**
     * 游戏是否运行在后台
     */
    fun isGameBackGround(): Boolean {
        return isAPPBackGround
    }

    /**
     * 游戏进程被杀监听
     *
     * @param appName
     */

    fun notifyAPPKilled(activity: Activity?, appName: String) {
        GameLogger.instance.logGameHelperMna("notifyAPPKilled $NAME $appName")
        for (listener in mGameListenerList) {
            listener!!.onAppKilled()
        }
    }

    /**
     * 准备开始时启动游戏进程检查
     *
     * @param activity
     * @param app
     */
    fun onPrepareStart(activity: Activity?, pkgName: String, app: String) {
        // startCheckAPP already clears mHasNotifyApp, so the flag is false when this returns on
        // either SDK branch.
        startCheckAPP(activity, pkgName, app)
        mHasNotifyApp = false
    }

    /**
     * 移除指定监听
     */
    fun removeListener(listener: GameAppListener) {

        if (mGameListenerList.contains(listener)) {
            mGameListenerList.remove(listener)
        } else {
            LogHelper.logDebug(NAME + " not add")
        }
    }

    /**
     * 游戏启动，通知监听
     */
    fun startAPP(activity: Activity?, packageName: String, appName: String) {
        for (listener in mGameListenerList) {
            listener!!.onAppStart()
        }
    }

    /**
     * 定时检查游戏进程是否存在，进程消失时通知被杀
     *
     * @param activity
     * @param appName
     */
    fun startCheckAPP(activity: Activity?, packageName: String, appName: String) {
        mHasNotifyApp = false
        // Above SDK 28 no polling task is registered, so a kill is reported only through a direct
        // notifyAPPKilled call. On 28 and lower the task below is added.
        if (DeviceInfoUtils.getSdkVersion() > 28) {
            LogHelper.logNotice(NAME + " startCheckAPP :" + DeviceInfoUtils.getSdkVersion() + " ")
        } else {
            LoginReporter.getInstance().addTask(object : BaseTask() {
                // The first-run delay and the repeat interval are read by LoginReporter's
                // scheduler; their units are set by BaseTask.
                override fun getNextEarlyRunTime(): Int {
                    return 10
                }

                override fun getMyInterval(): Int {
                    return 4
                }

                override fun getTaskName(): String {
                    return NAME
                }

                override fun doTask() {
                    // Reporting fires once per disappearance. A missing process notifies once,
                    // later missing polls stay silent, and a poll that finds the process running
                    // re-arms the flag. Example: polls of missing, missing, running, missing give
                    // two onAppKilled calls.
                    if (!TaskHelper.isRunningTask(activity, packageName)) {
                        // 游戏进程被杀了
                        LogHelper.logNotice("$NAME notifyAPPKilled")
                        if (!mHasNotifyApp) {
                            mHasNotifyApp = true
                            notifyAPPKilled(activity, appName)
                        }
                    } else {
                        mHasNotifyApp = false
                    }
                }
            })
        }
    }

    interface GameAppListener {
        fun onGoBackground()
        fun onGoFront()
        fun onAppKilled()
        fun onAppStart()
        fun onAppExist()
        fun onAppPrepared()
    }
}
