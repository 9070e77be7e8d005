package com.mitator.xspeed.base.acc.manager

import com.mitator.xspeed.base.applist.data.AccAppInfo
import unnamed.AccModeSwitcher

/**
 * 当前加速的游戏是否走双通道（Wi-Fi 与移动网络同时加速）：所用加速模式需要辅通道时为 true。
 */
internal fun AccAppInfo.isDualChannelGame(): Boolean =
    AccModeSwitcher.isNeedViceChannel(AccelerateManager.currentFinalAccMode)
