/*
 * Converts between millisecond and nanosecond delays, clamping millisecond input so the multiply
 * cannot overflow, and defines shared Symbol markers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package unnamed

import kotlinx.coroutines.internal.Symbol

private const val stateIdle = 0

private const val stateScheduled = 1

private const val stateDone = 2

private const val nanosPerMilli = 1_000_000L

private const val maxDelayMillis = Long.MAX_VALUE / nanosPerMilli

private const val maxNanos = Long.MAX_VALUE / 2

val removedTask = Symbol("REMOVED_TASK")

val closedEmpty = Symbol("CLOSED_EMPTY")

fun nanosToMillis(timeNanos: Long): Long =
    timeNanos / nanosPerMilli

fun millisToNanos(timeMillis: Long): Long =
    when {
        timeMillis <= 0L -> 0L
        // Anything at or above Long.MAX_VALUE / 1,000,000 would overflow when multiplied, so it
        // becomes Long.MAX_VALUE; 5 ms becomes 5,000,000 ns.
        timeMillis >= maxDelayMillis -> Long.MAX_VALUE
        else -> timeMillis * nanosPerMilli
    }
