/*
 * Logs a failed TraceRoute for one named host, including the error message.
 */
package com.mitator.xspeed.base.network.diagnose.test

import unnamed.AppLogger

/**
 * TraceRoute 异常日志
 */
private fun logTraceRouteError(name: String, host: String, error: Throwable) {
    AppLogger.logInfo("UserAreaRoamingTester TraceRoute异常: $name ($host) - ${error.message}")
}
