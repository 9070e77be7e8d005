/*
 * Lists the events the games tab's view can dispatch, as a sealed hierarchy so a when expression
 * over them can cover every case. Signals without a payload are singleton objects. Events that
 * carry data are data classes, which compare by their fields.
 */
package com.mitator.xspeed.base.tab.games.viewmodel

import android.app.Activity
import com.mitator.xspeed.base.acc.manager.AccStatusManager
import com.mitator.xspeed.mvi.ViewEvent
import unnamed.AppInfoData

sealed class GamesViewEvent : ViewEvent {
    //游戏tab通用事件
    object StartEvent : GamesViewEvent()
    object ResumeEvent : GamesViewEvent()
    object PauseEvent : GamesViewEvent()
    object StopEvent : GamesViewEvent()
    object ReloadEvent : GamesViewEvent()
    object IdleEvent : GamesViewEvent()
    object CancelEvent : GamesViewEvent()
    object BackEvent : GamesViewEvent()
    object SimulateRegionChangedEvent : GamesViewEvent() //模拟区域切换后重新加载

    //游戏tab中的场景跳转事件

    data class LaunchGameDetailPage(val appId: String, val sceneID: String) : GamesViewEvent() //跳转游戏详情页

    /**
     * The earlier list is nullable, so a handler must cope with having no previous data.
     */
    data class LoadMoreDomesticData(val lastMaxNum: Int, val originDomesticDataList: List<AppInfoData>?) : GamesViewEvent() //更多国内游戏的数据加载事件

    //游戏UI中游戏加速状态相关的事件
    data class StartAcc(val activity: Activity, val data: AppInfoData) : GamesViewEvent() //用于触发加速跳转
    data class UpdateAccStatus(val accState: AccStatusManager.AccState) : GamesViewEvent() //更新游戏加速状态修改

    //游戏tab中用于标记来自哪里的场景事件
    data class UpdateDomesticReqTag(val reqTag: String) : GamesViewEvent() //更新游戏列表请求标识

    data class StartApp(val packageName:String, val appName:String) : GamesViewEvent() //打开游戏
}
