/*
 * Turns a fixed or changing interval into a flow of Unit ticks and wires those ticks to an action
 * running in a coroutine scope. The timerFlow variants loop on delay and emit. The launchTimerFlow
 * variants collect the ticks, run the action and pass exceptions to a handler. They restart or
 * cancel the timer as a Boolean flow changes or as a lifecycle enters and leaves STARTED. In the
 * flow-gated launchers, a captured var holds the current inner timer Job, shared by the onEach
 * block and the completion callback.
 */
package com.mitator.xspeed.flow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

// Emits a tick after initialDelay and then once per interval; completes as soon as the interval is not positive.
fun timerFlow(interval: Duration, enabled: Boolean = true, initialDelay: Duration = Duration.ZERO) = flow {
    delay(initialDelay)
    var current = interval
    // A zero or negative interval ends the flow with no ticks, though initialDelay is still waited
    // first.
    while (current > Duration.ZERO) {
        // With enabled false the loop still waits out every interval but emits nothing, so the
        // flow never completes while the interval is positive.
        if (enabled) emit(Unit)
        delay(current)
        current = interval
    }
}

/**
 * For example, 500 becomes a 500 ms interval.
 */
fun timerFlow(intervalMills: Long, enabled: Boolean = true, initialDelay: Duration = Duration.ZERO) = timerFlow(intervalMills.toDuration(DurationUnit.MILLISECONDS), enabled, initialDelay)

// The interval is read again before every wait, so it may change while the timer runs.
inline fun timerFlow(crossinline interval: () -> Duration, enabled: Boolean = true, initialDelay: Duration = Duration.ZERO) = flow {
    delay(initialDelay)
    // The interval is read once before the first tick; a non-positive result ends the flow without
    // emitting.
    var current = interval()
    while (current > Duration.ZERO) {
        if (enabled) emit(Unit)
        delay(current)
        current = interval()
    }
}

// Starts the timer whenever enabled emits true and cancels it on every new value.
fun launchTimerFlow(
    interval: Duration,
    enabled: Flow<Boolean>,
    scope: CoroutineScope,
    context: CoroutineContext = Dispatchers.Default,
    initialDelay: Duration = Duration.ZERO,
    exceptionHandler: suspend (exception: Exception) -> Unit = {},
    action: suspend (tick: Unit) -> Unit
): Job = run {
    var timerJob: Job? = null
    enabled.onEach { value ->
        timerJob?.cancel()
        // conflate runs the timer apart from the action, and ticks that arrive while the action is
        // busy collapse into the latest one.
        timerJob = if (value) timerFlow(interval, true, initialDelay).conflate().onEach {
            try {
                action(it)
            } catch (exception: Exception) {
                exceptionHandler(exception)
            }
        }.flowOn(context).launchIn(scope)
        else null
    }.flowOn(context).launchIn(scope).apply {
        // The inner timer is launched in scope, not as a child of this Job, so only this callback
        // stops it. It fires only on cancellation; if enabled completes normally, the timer keeps
        // running.
        invokeOnCompletion { if (it is CancellationException) timerJob?.cancel() }
    }
}

inline fun launchTimerFlow(
    noinline interval: () -> Duration,
    enabled: Flow<Boolean>,
    scope: CoroutineScope,
    context: CoroutineContext = Dispatchers.Default,
    initialDelay: Duration = Duration.ZERO,
    noinline exceptionHandler: suspend (exception: Exception) -> Unit = {},
    noinline action: suspend (tick: Unit) -> Unit
): Job = run {
    var timerJob: Job? = null
    enabled.onEach { value ->
        timerJob?.cancel()
        // Same wiring as the fixed-interval launcher, but each restart builds a timer that reads
        // the interval lambda before every wait.
        timerJob = if (value) timerFlow(interval, true, initialDelay).conflate().onEach {
            try {
                action(it)
            } catch (exception: Exception) {
                exceptionHandler(exception)
            }
        }.flowOn(context).launchIn(scope)
        else null
    }.flowOn(context).launchIn(scope).apply {
        invokeOnCompletion { if (it is CancellationException) timerJob?.cancel() }
    }
}

// Runs the timer only while the owner's lifecycle is at least STARTED.
inline fun launchTimerFlow(
    noinline interval: () -> Duration,
    enabled: LifecycleOwner,
    scope: CoroutineScope,
    context: CoroutineContext = Dispatchers.Default,
    initialDelay: Duration = Duration.ZERO,
    noinline exceptionHandler: suspend (exception: Exception) -> Unit = {},
    noinline action: suspend (tick: Unit) -> Unit
): Job =
    scope.launch(context) {
        // Each time the lifecycle reaches STARTED, a fresh timer starts with its initialDelay;
        // dropping below STARTED cancels it.
        enabled.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Without conflate, the action runs inside collect, so the next wait begins only after
            // the action returns.
            timerFlow(interval, true, initialDelay).collect {
                try {
                    action(it)
                } catch (exception: Exception) {
                    exceptionHandler(exception)
                }
            }
        }
    }
