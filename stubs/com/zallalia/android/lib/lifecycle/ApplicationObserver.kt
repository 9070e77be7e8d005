// Stands in for the renamed private framework's foreground/background tracker (com.zallalia.android.lib.lifecycle.ApplicationObserver).
package com.zallalia.android.lib.lifecycle

/**
 * Whether the app is in the background (no started activity) and when an activity last paused;
 * fed by ActivityObserver.
 */
object ApplicationObserver {

    @Volatile
    private var background = true

    @Volatile
    private var lastPauseTime = 0L

    fun init() {
        background = ActivityObserver.getActivityList().isEmpty()
    }

    internal fun onForeground() {
        background = false
    }

    internal fun onBackground() {
        background = true
    }

    internal fun onPause() {
        lastPauseTime = System.currentTimeMillis()
    }

    @JvmStatic
    fun isAPPBackground(): Boolean = background

    @JvmStatic
    fun getLastPauseTime(): Long = lastPauseTime
}
