/*
 * Pairs a value with a Duration in an immutable data class, covariant in T, so TimedValue<Int>
 * passes as TimedValue<Any>.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.SinceKotlin
import kotlin.WasExperimental
import kotlin.time.Duration
import kotlin.time.ExperimentalTime

@WasExperimental(ExperimentalTime::class)
@SinceKotlin("1.9")
data class TimedValue<out T>(val value: T, val duration: Duration)
