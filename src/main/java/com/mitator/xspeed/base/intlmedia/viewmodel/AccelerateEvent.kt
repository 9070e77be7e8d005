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
     * 刷新状态
     */
    object Refresh : AccelerateEvent()

    /**
     * 重试
     */
    object Retry : AccelerateEvent()

    /**
     * 取消加速
     */
    object Cancel : AccelerateEvent()

    /**
     * 确认
     */
    object Confirm : AccelerateEvent()

    /**
     * 关闭
     */
    object Close : AccelerateEvent()

    /**
     * 返回
     */
    object Back : AccelerateEvent()

    /**
     * 重置状态
     */
    object Reset : AccelerateEvent()

    /**
     * 设置不再显示 Spotify 加速引导
     */
    data class NeverShowSpotifyAccelerateGuide(val neverShow: Boolean) : AccelerateEvent()

    /**
     * 加载状态
     */
    object Load : AccelerateEvent()

    /**
     * 暂停加速
     */
    object Pause : AccelerateEvent()

    /**
     * 恢复加速
     */
    object Resume : AccelerateEvent()

    /**
     * 停止加速
     */
    object Stop : AccelerateEvent()

    /**
     * 选择区域
     */
    data class SelectRegion(val regionId: String) : AccelerateEvent()

    /**
     * 关闭对话框
     */
    object Dismiss : AccelerateEvent()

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
