package com.mitator.xspeed.mvi

import androidx.annotation.Keep

/**
 * UI事件接口
 * 用户触发页面交互时发出事件
 * 例如：点击按钮、刷新数据等
 */
@Keep
interface ViewEvent
