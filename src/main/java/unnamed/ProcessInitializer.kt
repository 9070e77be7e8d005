package unnamed

import android.os.Process
import android.os.SystemClock

/**
 * Marks the end of the main process's start-up: after init the process counts as set up.
 */
object ProcessInitializer {
    @Volatile
    private var readyAt = 0L

    fun init() {
        readyAt = SystemClock.elapsedRealtime()
        LogHelper.logInfo("ProcessInitializer process ${Process.myPid()} ready")
    }

    fun isReady(): Boolean = readyAt > 0
}
