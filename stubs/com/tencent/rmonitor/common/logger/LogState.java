// Stand-in for RMonitor's log levels (com.tencent.rmonitor.common.logger.LogState).
package com.tencent.rmonitor.common.logger;

public enum LogState {
    OFF,
    ERROR,
    WARN,
    INFO,
    DEBUG,
    VERBOS
}
