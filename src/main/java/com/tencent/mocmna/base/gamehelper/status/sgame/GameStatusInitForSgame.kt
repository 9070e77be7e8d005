/*
 * Turns numbered SDK event codes into state changes on GameMatch, GameMain and GameUser.
 * handleSgameTransportMsg logs every message and dispatches it by code; codes it does not list are
 * only logged. For codes 223 and 227, the delimited strings are parsed here to set the PVP id and
 * user id. The other handled codes pass the raw message on.
 */
package com.tencent.mocmna.base.gamehelper.status.sgame

import android.app.Activity
import android.text.TextUtils
import com.tencent.mocmna.base.gamehelper.GameStatusManager
import com.tencent.mocmna.base.gamehelper.status.GameMain
import com.tencent.mocmna.base.gamehelper.status.GameMatch
import com.tencent.mocmna.base.gamehelper.status.GameUser
import unnamed.GameLogger
import unnamed.LogHelper
import unnamed.NumberParser

/**
 * 处理 SDK 传递的 Sgame 事件，如 PVPID 设置
 */
fun GameStatusManager.handleSgameTransportMsg(appId : String,code: Int, activity: Activity?, msg: String) {
    GameLogger.logGameHelperCore("SDK 传递事件： $code $msg")
    // As the log texts label them: 201 is a match success, 202 is the hero spawn that starts the
    // real game, 206 is mode selection and 210 is game end.
    when (code) {
        201 -> {
            GameLogger.logGameHelperInfo("SDK传递事件: 匹配成功，待确定 $msg")
            GameMatch.matchSucc()
        }
        202 -> {
            GameLogger.logGameHelperInfo("SDK传递事件:英雄出生 $msg")
            GameMain.realGameStart(msg)
        }
        206 -> {
            LogHelper.logDebug("${NAME} 游戏模式:$msg")
            GameMain.moduleSelect(msg)
        }
        227 -> {
            GameLogger.logGameHelperInfo("SDK传递事件:227:$msg")
            parseAndSetUserIDAndPVPIDFrom227(appId,msg)
        }
        223 -> {
            GameLogger.logGameHelperInfo("SDK传递事件:游戏进入选将:$msg")
            parseAndSetPVPIDFrom223(appId,msg)
        }
        210 -> {
            GameLogger.logGameHelperInfo("SDK传递事件:游戏结束:$msg")
            GameMain.endGameByMsg(msg)
        }
        else -> {

        }
    }

}

fun parseAndSetPVPIDFrom223(appId : String,msg : String) {
    // msg is split on semicolons and the PVP id is the second field, e.g. "a;p1" gives p1. An
    // empty result leaves the current PVP id untouched.
    val pvpid = NumberParser.getOrDefault(msg.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray(),1,"")
    GameLogger.logGameHelperCore("parseAndSetPVPIDFrom223 :$pvpid")
    if (!TextUtils.isEmpty(pvpid)) {
        GameUser.setPVPId(pvpid!!)
    }
}

fun parseAndSetUserIDAndPVPIDFrom227(appId : String,msg : String) {
    // msg is split on colons: field 0 is the user id and field 2 the PVP id, e.g. "u1:x:p9" sets
    // user id u1 and PVP id p9. Each field is applied only when non-empty, so one can change
    // without the other.
    val parts = msg.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    val user = NumberParser.getOrDefault(parts,0,"")
    GameLogger.logGameHelperCore("parseAndSetUserIDAndPVPIDFrom227 :$user")
    if (!TextUtils.isEmpty(user)) {
        GameUser.setMyUserID(appId,user!!)
    }
    val pvpid = NumberParser.getOrDefault(parts,2,"")
    GameLogger.logGameHelperCore("parseAndSetUserIDAndPVPIDFrom227 :$pvpid")
    if (!TextUtils.isEmpty(pvpid)) {
        GameUser.setPVPId(pvpid!!)
    }
}
