package unnamed

import android.os.SystemClock

/**
 * Marks the start of a fresh speed-measurement window for the running game: each message from
 * the game's SDK restarts it, so readings before the message are not mixed into the next ones.
 */
object SpeedMonitor {
    @Volatile
    var windowStartTime: Long = 0L
        private set

    @Volatile
    var resetCount: Int = 0
        private set

    @JvmStatic
    fun reset() {
        windowStartTime = SystemClock.elapsedRealtime()
        resetCount++
    }
}
