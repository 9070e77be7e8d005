/*
 * Logs a test failure and forwards its message downstream as an OnError event.
 */
package com.mitator.xspeed.base.network.diagnose.test

import kotlinx.coroutines.flow.FlowCollector
import unnamed.AppLogger

/**
 * 辅助函数：发送错误事件
 */
private suspend fun emitFullTestError(
    collector: FlowCollector<UserAreaRoamingTester.TestEvent>,
    error: Throwable
) {
    AppLogger.logInfo("UserAreaRoamingTester 测试异常: ${error.message}")
    // A throwable without a message still yields an event, carrying "Unknown error".
    collector.emit(
        UserAreaRoamingTester.TestEvent.OnError(
            error.message ?: "Unknown error"
        )
    )
}
