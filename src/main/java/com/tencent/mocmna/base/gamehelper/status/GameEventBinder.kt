/*
 * Connects the game lifecycle sources to each other. registerListeners attaches one anonymous
 * listener each to GameMain, GameMatch and GameAPP. Those listeners pass events on to GameProcess,
 * GameAPP and GameUser. A game start begins process tracking, records the background state, starts
 * the app check and syncs server time. A game end closes both GameProcess and GameAPP.
 */
package com.tencent.mocmna.base.gamehelper.status

import android.app.Activity
import com.mitator.xspeed.time.MnaTime
import com.tencent.mocmna.base.gamehelper.status.sgame.ModuleConstant

object GameEventBinder {

/**
 * 将游戏各个模块的事件绑定
 */
fun registerListeners(
    activityForBackground: Activity?,
    appid: String,
    packageName: String,
    appName: String,
) {
    // 初始化 GameMain
    GameMain.addListener(object : GameMain.GameMainListener {
        override fun onSpeedStart(isSupport637: Boolean) {
            // App preparation runs only when the flag is true; with false this event has no
            // effect.
            if (isSupport637) {
                GameAPP.onPrepareStart(activityForBackground, packageName, appName)
            }
        }

        override fun onGameStartFailed() {

        }

        override fun onGameStart(
            source: Int,
            inBackground: Boolean,
            isUselessForStat: Boolean
        ) {
            // Background state is set on GameAPP before startCheckAPP runs, and the server time
            // sync comes last.
            GameProcess.startGame(source, isUselessForStat)
            GameAPP.changeGameBackGround(inBackground)
            GameAPP.startCheckAPP(activityForBackground, packageName, appName)
            MnaTime.syncServerTime()
        }

        override fun onLoadGame(inBackground: Boolean) {
            GameAPP.changeGameBackGround(inBackground)
        }

        override fun onModuleSelect(moduleInfo: ModuleConstant) {
        }

        // GameProcess is ended before GameAPP.
        override fun onGameEnd() {
            GameProcess.endGame()
            GameAPP.endGame()
        }
    })

    // 初始化 GameMatch
    GameMatch.addListener(object : GameMatch.GameMatchListener {
        override fun onMatchSucc(inBackground: Boolean) {
            GameAPP.changeGameBackGround(inBackground)
            // A new match discards the previous PVP id so a stale one is not reported for this
            // match.
            GameUser.clearMyPVPId()
        }
    })

    // 注册 GameAPP 的监听器
    GameAPP.addListener(object : GameAPP.GameAppListener {
        override fun onAppStart() {

        }

        override fun onGoFront() {

        }

        override fun onGoBackground() {

        }

        override fun onAppKilled() {

        }

        override fun onAppPrepared() {

        }

        override fun onAppExist() {
            // Leaving the app also clears the in-memory PVP id and its timestamp.
            GameUser.clearMyPVPId()
        }
    })
}
}
