package com.mitator.xspeed.base.intlmedia.viewmodel

import unnamed.Contract

/**
 * 加速页面 State（UI 状态）
 */
sealed class AccelerateState : Contract {
    /**
     * 显示 Toast
     */
    data class ShowToast(val message: String) : AccelerateState()

    /**
     * 加速失败
     */
    data class AccelerateFailed(val error: String) : AccelerateState()

    /**
     * 关闭对话框
     */
    object Dismissed : AccelerateState()

    /**
     * 打开 WebView
     */
    data class OpenWebView(val url: String, val title: String) : AccelerateState()
}
