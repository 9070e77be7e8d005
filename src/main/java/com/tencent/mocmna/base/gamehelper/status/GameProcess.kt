/*
 * Counts elapsed match time for GameMain and for GameProcessListener objects. startGame sets
 * gameTimeNow and registers a repeating LoginReporter task under NAME. Each run of that task adds
 * one to the count, notifies listeners with the new value, and asks GameMain to end the match once
 * the count passes 3600. endGame removes the task by name and marks the counter -1.
 * GameMain.realGameStart reads gameTimeNow to compare it with the server's elapsed time.
 */
package com.tencent.mocmna.base.gamehelper.status

import unnamed.BaseTask
import unnamed.GameLogger
import unnamed.LogHelper
import unnamed.LoginReporter

/**
 * 计时器，记录游戏开局后的时长
 */
object GameProcess {
    interface GameProcessListener {
        fun onProcessTick(processTime: Int, isAccurateStart: Boolean)
    }

    private val NAME = GameProcess::class.java.simpleName
    private val mGameListenerList: MutableList<GameProcessListener> = ArrayList<GameProcessListener>()

    /**
     * 游戏已进行的秒数
     */
    var gameTimeNow: Int = 0
        private set

    /**
     * 是否精确开局
     */
    private var isAccurateStart: Boolean = false

    /**
     * 开启监听
     */
    fun addListener(listener: GameProcessListener) {

        if (!mGameListenerList.contains(listener)) {
            mGameListenerList.add(listener)
        } else {
            LogHelper.logDebug(NAME + " had add")
        }
    }

    /**
     * 移除所有监听
     */
    fun clearListener() {
        mGameListenerList.clear()
    }


    /**
     * 关闭
     */
    fun endGame() {
        LoginReporter.getInstance().removeTask(NAME)
        // -1 marks that no match is running; getAccurateTime still returns 0 because the accurate
        // flag is cleared too.
        gameTimeNow = -1
        isAccurateStart = false
    }

    /**
     * 获取游戏开局从0开始累积精确时间
     */
    fun getAccurateTime(): Int {
        GameLogger.instance.logGameHelperMna("GameProcess-> mIsAccurateStart: $isAccurateStart; mGameTimesNow $gameTimeNow")
        // Only a start flagged as accurate exposes the count; otherwise callers get 0.
        return if (isAccurateStart) {
            gameTimeNow
        } else {
            0
        }
    }

    /**
     * 移除监听
     */
    fun removeListener(listener: GameProcessListener) {

        if (mGameListenerList.contains(listener)) {
            mGameListenerList.remove(listener)
        } else {
            LogHelper.logDebug(NAME + " not add")
        }
    }

    /**
     * 开始计时
     */
    fun startGame(now: Int, isAccurateStart: Boolean) {
        // Both fields are set before the task is added, so its first run already sees the new
        // values.
        this.isAccurateStart = isAccurateStart
        this.gameTimeNow = now
        LoginReporter.getInstance().addTask(object : BaseTask() {
            override fun getNextEarlyRunTime(): Int {
                return 0
            }

            override fun getMyInterval(): Int {
                return 2
            }


            override fun getTaskName(): String {
                return NAME
            }

            override fun doTask() {
                // Adds exactly one per run, whatever the real time between runs, so the count is
                // only as accurate as the task's scheduling.
                gameTimeNow++
                LogHelper.logDebug("$NAME process $gameTimeNow ${mGameListenerList.size}")
                for (listener in mGameListenerList) {
                    listener.onProcessTick(gameTimeNow, GameProcess.isAccurateStart)
                }
                // At 3601 GameMain ends the match. This task is not removed here, so the call
                // repeats on every later run until the task is removed by name, for example
                // through endGame.
                if (gameTimeNow > 3600) {
                    GameMain.endGameByGameProcess()
                }
            }
        })
    }
}
