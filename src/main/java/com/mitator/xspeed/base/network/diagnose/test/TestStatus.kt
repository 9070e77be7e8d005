package com.mitator.xspeed.base.network.diagnose.test

/**
 * 密封类，表示测试的生命周期状态。
 */
sealed class TestStatus {
    /**
     * Default status of a freshly built TestUiState.
     */
    object Idle : TestStatus()       // 空闲 (未开始)
    object Loading : TestStatus()    // 加载中 (正在执行)
    object Done : TestStatus()       // 完成
    /**
     * Only state with data; instances compare equal by message.
     */
    data class Error(val message: String) : TestStatus() // 错误
}
