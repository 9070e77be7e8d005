/*
 * Publishes once a second how long acceleration has run, in milliseconds, through a StateFlow, for
 * as long as at least one caller holds it. The first acquire starts a ticking coroutine, and the
 * release that drops the count to zero cancels it and resets the value to 0. Each tick recomputes
 * from the stored start time instead of summing ticks.
 */
package com.mitator.xspeed.base.acc.manager

import unnamed.AccGlobalState
import unnamed.LogHelper
import unnamed.MathUtil
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

object AccDurationManager {
    private val mutableDuration = MutableStateFlow(0L)
    val duration: StateFlow<Long> = mutableDuration

    val instance: AccDurationManager
        get() = this

    private var timerJob: Job? = null
    private val refCount = AtomicInteger(0)

    private val scope = CoroutineScope(Dispatchers.Default)

    // --- 持续时间的格式化工具函数 ---
    fun formatDuration(durationMs: Long, alwaysShowHours: Boolean = true): String {
        // For example, 3725000 ms gives 3725 s, which prints 01:02:05. With alwaysShowHours false,
        // 65000 ms prints 01:05.
        val totalSeconds = durationMs / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        return if (alwaysShowHours || hours > 0) {
            "%02d:%02d:%02d".format(hours, minutes, seconds)
        } else {
            "%02d:%02d".format(minutes, seconds)
        }
    }
    // --- 结束工具函数 ---

    private fun startTimer() {
        LogHelper.logDebug("AccDurationManager startTimer")
        // Cancelling any earlier job keeps a single loop writing the flow.
        timerJob?.cancel()
        timerJob = scope.launch {
            while (true) {
                val startMs = MathUtil.toLongOrDefault(AccGlobalState.accStartSeconds, 0L) * 1000
                // A start time of 0 publishes 0 instead of the time elapsed since the epoch.
                val newDurationMs = if (startMs > 0) System.currentTimeMillis() - startMs else 0L
                mutableDuration.value = newDurationMs
                delay(1000)
            }
        }
    }

    private fun stopTimer() {
        LogHelper.logDebug("AccDurationManager stopTimer")
        timerJob?.cancel()
        timerJob = null
        mutableDuration.value = 0L
    }

    fun acquire() {
        if (refCount.incrementAndGet() == 1) {
            startTimer()
        }
    }

    fun release() {
        // Using <= 0 together with the reset absorbs extra release calls, so the count never stays
        // negative and a later acquire still starts the timer.
        if (refCount.decrementAndGet() <= 0) {
            refCount.set(0)
            stopTimer()
        }
    }
}
