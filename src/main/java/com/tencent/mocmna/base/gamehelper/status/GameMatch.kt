/*
 * Delivers match-success events to GameMatchListener objects from two paths: the local one
 * (matchSucc) and the server one (matchSuccFromServer). Both paths share one throttle in
 * notifyMatch, keyed on lastNotifyTime, so near-simultaneous reports from either side reach
 * listeners only once.
 */
package com.tencent.mocmna.base.gamehelper.status

import unnamed.GameLogger
import unnamed.LogHelper

/**
 * 游戏匹配 回调监听
 */
object GameMatch {
    val NAME: String = GameMatch::class.java.name
    private val mGameListenerList: MutableList<GameMatchListener?> = ArrayList<GameMatchListener?>()
    private var lastNotifyTime: Long = 0

    interface GameMatchListener {
        /**
         * 匹配成功
         */
        fun onMatchSucc(isFromServer: Boolean)
    }

    private fun notifyMatch(isFromServer: Boolean) {
        // Drops any report that comes within 1000 ms of the last delivered one, whatever its
        // source. Dropped reports do not move lastNotifyTime. Example: after a delivery at 5,000,
        // a server report at 5,600 is dropped and one at 6,100 is delivered. lastNotifyTime starts
        // at 0, so the first report passes.
        if (System.currentTimeMillis() - lastNotifyTime < 1000) {
            GameLogger.instance.logGameHelperInfo("匹配成功 notifyMatch to quick $lastNotifyTime ")
            return
        }
        lastNotifyTime = System.currentTimeMillis()
        for (listener in mGameListenerList) {
            listener!!.onMatchSucc(isFromServer)
        }
    }

    /**
     * 添加监听
     */
    fun addListener(listener: GameMatchListener) {
        if (!mGameListenerList.contains(listener)) {
            mGameListenerList.add(listener)
        } else {
            LogHelper.logDebug(NAME + " had add")
        }
    }

    /**
     * 清除所有监听
     */
    fun clearListener() {
        mGameListenerList.clear()
    }

    /**
     * 匹配成功
     */
    fun matchSucc() {
        GameLogger.instance.logGameHelperMna("匹配成功")
        notifyMatch(false)
    }

    /**
     * 从后台侧匹配成功
     */
    fun matchSuccFromServer() {
        notifyMatch(true)
    }

    /**
     * 移除指定的
     */
    fun removeListener(listener: GameMatchListener) {
        if (mGameListenerList.contains(listener)) {
            mGameListenerList.remove(listener)
        } else {
            LogHelper.logDebug(NAME + " not add")
        }
    }
}
