/*
 * Turns match-phase signals from the SDK, the server query and the game server into calls on the
 * registered GameMainListener objects. Every start signal goes through startGame, which records
 * mGameStartTime as the local clock moment the match began. Every end path goes through endGame,
 * which sets it back to zero. A zero mGameStartTime therefore means no match is running, and
 * startGameByServer and startGameFailedByServer check it to avoid a second start or a late failure
 * report. realGameStart compares the server-reported elapsed time with GameProcess's local counter
 * before deciding whether to reset the start time.
 */
package com.tencent.mocmna.base.gamehelper.status

import android.app.Activity
import android.text.TextUtils
import com.mitator.xspeed.time.MnaTime
import com.tencent.mocmna.base.gamehelper.status.sgame.ModuleConstant
import unnamed.GameLogger
import unnamed.JsonUtil
import unnamed.LogHelper
import unnamed.NumberParser
import unnamed.PvpInfo2

object GameMain {
  val NAME: String = javaClass.simpleName
  private val mGameListenerList: MutableList<GameMainListener> = ArrayList<GameMainListener>()
  /**
   * Epoch milliseconds of the match start as corrected by startGame, or 0 while no match is
   * active.
   */
  private var mGameStartTime: Long = 0
    private set
  // 记录游戏对局模式
  private var mGameModule = ModuleConstant("")

  interface GameMainListener {
    /**
     * 进入到英雄选择界面，30秒倒计时开始
     */
    fun onLoadGame(isFromServer: Boolean)

    /**
     * 游戏开始
     */
    fun onGameStart(duration: Int, isAccurateStart: Boolean, gameTimesNow: Boolean)

    /**
     * 三分钟内未完成开局
     */
    fun onGameStartFailed()

    /**
     * 游戏结束
     */
    fun onGameEnd()

    /**
     * 真实开局
     */
    fun onSpeedStart(isFromServer: Boolean)

    /**
     * 游戏对局模式修改
     */
    fun onModuleSelect(module: ModuleConstant)
  }

  private fun endGame(fromServer: Boolean) {
    GameLogger.instance.logGameHelperMna(NAME + " endGame " + fromServer + " ")
    // Resetting to 0 lets startGameByServer start again and lets startGameFailedByServer report
    // failures again.
    mGameStartTime = 0
    for (listener in mGameListenerList) {
      listener.onGameEnd()
    }
  }

  private fun startGame(currentTime: Long, duration: Int, isAccurateStart: Boolean, gameTimesNow: Boolean) {
    GameLogger.instance.logGameHelperInfo(
      "游戏开局参数 currentTime " + currentTime
              + " duration " + duration
    )
    // Moves the start back by the elapsed seconds. Example: currentTime 1,005,000 ms with duration
    // 35 gives 970,000. The multiplication by 1000 happens in Int before the result is widened to
    // Long.
    mGameStartTime = currentTime - duration * 1000
    GameLogger.instance.logGameHelperMna(
      "修正后本地游戏开局时间 mGameStartTime " + mGameStartTime
              + " "
    )
    for (listener in mGameListenerList) {
      listener.onGameStart(duration, isAccurateStart, gameTimesNow)
    }
  }

  /**
   * 添加监听
   */
  fun addListener(listener: GameMainListener) {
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
   * 切换到不支持的游戏，强制结束
   */
  fun endGameByChangeAPP() {
    GameLogger.instance.logGameHelperInfo("切换游戏，且不支持，强制结束")
    // The false argument only reaches the log line; listeners get the same onGameEnd call either
    // way.
    endGame(false)
  }

  /**
   * 加速器流量模型游戏结束
   */
  fun endGameByFlow() {
    GameLogger.instance.logGameHelperInfo("加速器流量模型游戏结束")
  }

  /**
   * 单局时长超过一小时，自动结束游戏
   */
  fun endGameByGameProcess() {
    GameLogger.instance.logGameHelperInfo("单局时长超过一小时，自动结束游戏")
    endGame(true)
  }

  /**
   * SDK 通知游戏结束
   *
   */
  fun endGameByMsg(msg: String) {
    GameLogger.instance.logGameHelperMna("endGameByMsg:$msg")
    GameUser.logInfo()
    // An end message that arrives while there is no current PVP id is ignored completely, so
    // listeners and mGameStartTime stay unchanged.
    if (TextUtils.isEmpty(GameUser.getPVPId())) {
      GameLogger.instance.logGameHelperInfo("SDK游戏结束跳过，无有效的pvpid，修复SDK传递时序错乱的问题:$msg")
      return
    }
    GameLogger.instance.logGameHelperInfo("SDK游戏结束:$msg")
    endGame(true)
  }

  /**
   * 查询游戏，游戏结束
   */
  fun endGameByServer() {
    GameLogger.instance.logGameHelperInfo("后台查询游戏结束")
    endGame(true)
  }

  fun getGameModule(): ModuleConstant {
    return mGameModule
  }

  /**
   * 查询游戏失败 三分钟内匹配英雄失败的情况
   */
  fun startGameFailedByServer() {
    GameLogger.instance.logGameHelperMna("三分钟未完成")
    // A failure is reported only while no start has been recorded.
    if (mGameStartTime == 0L) {
      for (listener in mGameListenerList) {
        listener.onGameStartFailed()
      }
    } else {
      LogHelper.logDebug(NAME + " game has start")
    }
  }

  /**
   * 解析 endSpeed 消息，pvpId 与当前一致时结束游戏
   */
  fun handleEndSpeedMsg(info: String) {
    // Skips everything up to the second underscore and parses the rest as PvpInfo2 JSON. For
    // "a_b_{...}", start is 1, end is 3 and parsing begins at index 4. With one underscore or
    // none, end is -1 and the whole string is parsed.
    val start = info.indexOf("_", 0, true)
    val end = info.indexOf("_", start + 1, true)
    val gameStateTest = JsonUtil.fromJson(info.substring(end + 1), PvpInfo2::class.java)
    GameLogger.instance.logGameHelperMna("handleEndSpeedMsg pvpInfo:$gameStateTest")
    if (gameStateTest != null) {
      val pvpId = gameStateTest.pvpId
      // The match ends only when pvpId is non-empty and equals the current user's id. A null parse
      // result or a mismatch only writes a log line.
      if (!pvpId.isNullOrEmpty() && pvpId == GameUser.getPVPId()) {
        GameLogger.instance.logGameHelperMna("SDK游戏结束")
        endGame(true)
        return
      }
    }
    GameLogger.instance.logGameHelperMna("handleEndSpeedMsg pvpid " + gameStateTest?.pvpId + ", current: " + GameUser.getPVPId())
  }

  /**
   * 加载地图
   */
  fun loadGame(isFromServer: Boolean) {
    GameLogger.instance.logGameHelperMna("加载地图, 清空选英雄30秒")
    for (listener in mGameListenerList) {
      listener.onLoadGame(isFromServer)
    }
  }
  
  /**
   * 对局模式修改
   */
  fun moduleSelect(msg: String) {
    // All listeners receive the same new instance, and getGameModule returns it from now on.
    mGameModule = ModuleConstant(msg)
    val constant = mGameModule
    for (listener in mGameListenerList) {
      listener.onModuleSelect(constant)
    }
  }

  /**
   * roleBrown游戏服务器的下发消息
   *
   */
  fun realGameStart(msg: String) {
    GameLogger.instance.logGameHelperMna("游戏开局 $msg")
    // Expects at least two colon-separated fields: first the server send time in milliseconds,
    // then the elapsed match seconds. A message with fewer fields does nothing.
    val gameArray = msg.split(":".toRegex())
      .dropLastWhile { it.isEmpty() }
      .toTypedArray()

    if (gameArray.size > 1) {
      val currTime: Long = NumberParser.parseLong(NumberParser.getOrDefault(gameArray, 0, ""), 0L)
      var duration: Int = NumberParser.parseInt(NumberParser.getOrDefault(gameArray, 1, ""))
      var gameTimeBefore = duration//前端游戏时间初始值
      // Only used in the log lines below.
      val startTimeBefore = currTime - duration//前端游戏开始时间初始值
      val currentTime = MnaTime.getServerTimeMillis()//客户端本机游戏时间
      // Transit delay in whole seconds. It is clamped to 0 when the local clock reads behind the
      // sender, then added to the reported duration. Example: currTime 1,000,000, local time
      // 1,005,000 and duration 30 give nowTime 5 and duration 35.
      var nowTime = ((currentTime - currTime) / 1000).toInt()//两端时间差

      //两端时间差小于0则认为前后端时间一致，时延为0
      if (nowTime < 0)
        nowTime = 0
      duration += nowTime

      GameLogger.instance.logGameHelperMna("游戏开局 roleBrown，传递时延（客户端时间加客户端与服务端的时间差减去游戏服务端时间）: $nowTime")
      GameLogger.instance.logGameHelperMna("游戏开局 roleBrown，游戏服务端开局时间 : $startTimeBefore 游戏服务端传递时间: $currTime ")
      GameLogger.instance.logGameHelperMna("游戏开局 roleBrown，修正前游戏服务端时长 : $gameTimeBefore 修正后游戏服务端时长 : $duration")

      // Seconds counted by GameProcess. After GameProcess.endGame this is -1, so any positive
      // duration passes the check at the first else branch below.
      val clientCurrentTime = GameProcess.gameTimeNow
      GameLogger.instance.logGameHelperMna("游戏开局 roleBrown，客户端时间 : $currentTime 客户端时长 : $clientCurrentTime")
      run {
        val minutes = duration / 60
        val seconds = duration % 60
        GameLogger.instance.logGameHelperMna("游戏开局 roleBrown，修正后游戏服务端游戏已经开始" + minutes + "分" + seconds + "秒")
      }
      run {
        val minutes = clientCurrentTime / 60
        val  seconds = clientCurrentTime % 60
        GameLogger.instance.logGameHelperMna("游戏开局 roleBrown，客户端本地游戏已经开始" + minutes + "分" + seconds + "秒")
      }
      // Positive when the local counter is ahead of the corrected server time.
      val timeDiff = (clientCurrentTime - duration)
      GameLogger.instance.logGameHelperMna("游戏开局 roleBrown，开局差（客户端时长 - 修正后服务端时长）" + timeDiff + "秒")

      // duration 为 0，游戏刚开始
      if (duration == 0) {
        startGame(currentTime, duration, false, true)
        GameLogger.instance.logGameHelperInfo("英雄出生，游戏开始")
      } else {
        // The server time wins when it is at least the local count, or when the local count leads
        // it by more than 90. Example with duration 35: local 20 restarts from the server; local
        // 100 (timeDiff 65) keeps local timing and calls no startGame; local 200 (timeDiff 165)
        // restarts.
        if (duration >= clientCurrentTime) {
          startGame(currentTime, duration, false, true)
          GameLogger.instance.logGameHelperInfo("游戏继续，当前已经开局" + (duration / 60) + "分" + (duration % 60) + "秒")
        } else if (timeDiff in 1..90) {
          GameLogger.instance.logGameHelperInfo("英雄出生，使用本地游戏时间，游戏已经开始" + (clientCurrentTime / 60) + "分" + (clientCurrentTime % 60) + "秒")
        } else {
          startGame(currentTime, duration, false, true)
          GameLogger.instance.logGameHelperInfo("游戏继续，当前已经开局" + (duration / 60) + "分" + (duration % 60) + "秒")
        }
      }
    }
  }

  /**
   * 流量模型开始
   */
  fun startGameByFlow(flow: Int) {
    GameLogger.instance.logGameHelperMna("游戏开始 startGameByFlow")
  }

  /**
   * 后台查询游戏开始
   */
  fun startGameByServer() {
    GameLogger.instance.logGameHelperMna("后台服务游戏开始")
    if (mGameStartTime == 0L) {
      // The server start carries no elapsed time, so the start is the current wall clock, flagged
      // as accurate but without gameTimesNow.
      startGame(System.currentTimeMillis(), 0, true, false)
    } else {
      LogHelper.logDebug(NAME + " game has start")
    }
  }

  /**
   * SDK 通知开始加速
   *
   * @param activity
   * @param pkgName
   * @param app
   */
  fun startSpeed(activity: Activity?, pkgName: String, app: String) {
    GameLogger.instance.logGameHelperMna("SDK游戏开始，" + "Start Speed")
    for (listener in mGameListenerList) {
      // The SDK path sets isFromServer to false; startSpeedByServer sends true.
      listener.onSpeedStart(false)
    }
  }

  /**
   * 查询游戏，游戏开始
   */
  fun startSpeedByServer() {
    // 服务器上报了，就认为开始了
    GameLogger.instance.logGameHelperMna("服务器selectRole")
    for (listener in mGameListenerList) {
      listener.onSpeedStart(true)
    }
  }

  fun removeListener(listener: GameMainListener) {
    if (mGameListenerList.contains(listener)) {
      mGameListenerList.remove(listener)
    } else {
      LogHelper.logDebug(NAME + " not add")
    }
  }
}
