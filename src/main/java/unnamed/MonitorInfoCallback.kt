package unnamed

import com.tencent.rmonitor.looper.MonitorInfo

/**
 * Callback receiving a MonitorInfo that may be null, so implementers must handle null.
 */
interface MonitorInfoCallback {
    fun onMonitorInfo(monitorInfo: MonitorInfo?)
}
