package com.mitator.xspeed.base.intlmedia.viewmodel

import com.mitator.xspeed.base.intlmedia.entity.AccelerateStatus
import com.mitator.xspeed.base.intlmedia.entity.ServiceType
import com.mitator.xspeed.mvi.ViewEvent
import unnamed.NetworkStats

/**
 * 加速页面 Event（用户交互）
 */
sealed class AccelerateEvent : ViewEvent {
    /**
     * 影音线路选择确认 - 切换影音线路
     */
    object ConfirmRegionSelection : AccelerateEvent()

    /**
     * Spotify加速引导 - 确认后开始加速
     */
    object DismissSpotifyAccelerateGuide : AccelerateEvent()

    /**
     * Spotify引导页 - 知道了此按钮
     */
    object DismissSpotifyGuide : AccelerateEvent()

    /**
     * 进入影音线路页面
     */
    object EnterGlobalVideoPage : AccelerateEvent()

    /**
     * 隐藏影音线路选择上拉菜单
     */
    object HideRegionSheet : AccelerateEvent()

    /**
     * 初始化页面 - 线路加载
     */
    object Initialize : AccelerateEvent()

    /**
     * 加载影音线路选择弹窗列表
     */
    object LoadRegionList : AccelerateEvent()

    /**
     * 设置不再显示 Spotify 加速引导
     */
    data class NeverShowSpotifyAccelerateGuide(val neverShow: Boolean) : AccelerateEvent()

    /**
     * Spotify引导页 - 本次不再提醒
     */
    object NeverShowSpotifyGuide : AccelerateEvent()

    /**
     * 生命周期onPause
     */
    object Pause : AccelerateEvent()

    /**
     * 生命周期onResume
     */
    object Resume : AccelerateEvent()

    /**
     * Spotify引导页 - 查看详情页面
     */
    object OpenSpotifyWebsite : AccelerateEvent()

    /**
     * 选择区域
     */
    data class SelectRegion(val regionId: String) : AccelerateEvent()

    /**
     * 显示影音线路选择上拉菜单
     */
    object ShowRegionSheet : AccelerateEvent()

    /**
     * 开始
     */
    object Start : AccelerateEvent()

    /**
     * 完成
     */
    object Finish : AccelerateEvent()

    /**
     * 切换服务类型
     */
    data class SwitchServiceType(val serviceType: ServiceType) : AccelerateEvent()

    /**
     * 更新网络统计
     */
    data class UpdateNetworkStats(val stats: NetworkStats) : AccelerateEvent()

    /**
     * 更新加速进度
     */
    data class UpdateAccelerateProgress(val progress: Int) : AccelerateEvent()

    /**
     * 更新加速状态
     */
    data class UpdateAccelerateStatus(val status: AccelerateStatus) : AccelerateEvent()
}
