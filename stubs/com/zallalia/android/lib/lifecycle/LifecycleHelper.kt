// Stands in for the renamed private framework's app-time helper (com.zallalia.android.lib.lifecycle.LifecycleHelper).
package com.zallalia.android.lib.lifecycle

import android.os.SystemClock

/**
 * App times: s() is when the app started (wall clock ms), k() how long it has been running (ms).
 */
class LifecycleHelper {

    companion object a {
        private var startTime = System.currentTimeMillis()
        private var startElapsed = SystemClock.elapsedRealtime()

        @JvmStatic
        fun init() {
            startTime = System.currentTimeMillis()
            startElapsed = SystemClock.elapsedRealtime()
        }

        fun s(): Long = startTime

        fun k(): Long = SystemClock.elapsedRealtime() - startElapsed
    }
}
