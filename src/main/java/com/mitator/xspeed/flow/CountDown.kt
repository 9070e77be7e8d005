/*
 * Builds a countdown flow from seconds or durations; the Long overload converts to Duration and
 * delegates, and emission stops once the remaining time is used up.
 */
package com.mitator.xspeed.flow

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow

/**
 * Emits a decreasing count, waiting one step between values, until the total time has elapsed.
 */
fun countDownFlow(totalSeconds: Long, stepSeconds: Long = 1L): Flow<Int> {
    return countDownFlow(
        total = totalSeconds.seconds,
        step = stepSeconds.seconds
    )
}

fun countDownFlow(total: Duration, step: Duration): Flow<Int> {
    // A zero or negative step yields no values.
    if (step <= Duration.ZERO) return emptyFlow()

    return flow {
        var remaining = total
        var countdownValue = (remaining / step).toInt() + 1

        while (countdownValue >= 0) {
            emit(countdownValue)
            countdownValue--

            if (remaining > Duration.ZERO) {
                // The last wait is cut to what remains: total 2.5s with step 1s emits 3 at once, 2
                // and 1 after one-second waits, then 0 after 0.5s.
                val delayDuration = minOf(step, remaining)
                delay(delayDuration)
                remaining -= step
            } else {
                return@flow
            }
        }
    }
}
