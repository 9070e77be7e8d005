/*
 * Defines the closed set of user and system events for the game acceleration screen, each one a
 * ViewEvent. Events without parameters are singleton objects, and the rest are data classes whose
 * fields carry the game, region, mode, network, progress or line values a handler needs. Several
 * hold an Activity, and a few accept null activity, game or line data.
 */
package com.mitator.xspeed.base.tab.acc.game

import android.app.Activity

import com.mitator.xspeed.base.acc.manager.AccStatusManager
import com.mitator.xspeed.mvi.ViewEvent

import unnamed.AccCountryLineInfo
import unnamed.GameDisplayInfo
import unnamed.NetworkChangeEvent

/**
 * Being sealed, this class has all its subtypes declared here, so a when over an AccGameEvent can
 * be exhaustive without an else branch, and adding a subtype makes every such when handle it. Data
 * class events compare by field values, while objects compare by identity.
 */
sealed class AccGameEvent : ViewEvent {
    //选择当前游戏
    data class SelectCurrentAccGame(val data: GameDisplayInfo) : AccGameEvent()

    //展示游戏加速列表
    object ShowAccGameList : AccGameEvent()

    //历史记录点击返回
    object ClickBackAccGame : AccGameEvent()

    //选择服务器区域
    data class ClickServerRegion(
        val activity: Activity,
        val data: GameDisplayInfo,
        val serverRegionName: String,
        val serverRegionId: String
    ) : AccGameEvent()

    //删除加速游戏历史记录
    data class ClickRemoveAccGameHistory(val activity: Activity, val data: GameDisplayInfo) :
        AccGameEvent()

    //切换加速游戏
    data class ChangeAccGame(val activity: Activity?, val data: GameDisplayInfo) : AccGameEvent()

    //启动加速
    data class StartAcc(val activity: Activity, val data: GameDisplayInfo?) : AccGameEvent()

    //结束加速
    data class StopAcc(val activity: Activity, val showDialog: Boolean) : AccGameEvent()

    //网络切换
    data class NetworkChange(val networkChangeEvent: NetworkChangeEvent) : AccGameEvent()

    //更新加速状态
    data class UpdateAccStatus(val accState: AccStatusManager.AccState) : AccGameEvent()

    //选择加速模式事件
    data class SelectAccMode(val clickMode: Int) : AccGameEvent()

    //重置狀態
    object ResetAccGame : AccGameEvent()

    // 更新网络质量
    data class UpdateNetworkQuality(val lag: Int, val reduced: Int, val stability: Int) :
        AccGameEvent()

    // 更新网络运营商信息
    data class UpdateNetworkOperatorInfo(val wifiOperatorSetId: Int, val mobileOperatorSetId: Int) :
        AccGameEvent()

    // 模拟区域切换
    data class SimulateRegionChange(val recommendClb: String) : AccGameEvent()

    // 更新加速进度
    data class UpdateAccProgress(val progress: Int) : AccGameEvent()

    // 更新CLB信息
    data class UpdateClbInfo(val selectAccClbInfo: AccCountryLineInfo?) : AccGameEvent()

    //点击加速游戏入口
    object ClickAccGameEntry:AccGameEvent()
}
