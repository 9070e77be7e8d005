/*
 * Runs flows in a coroutine scope or lifecycle scope, and wraps callbacks with debounce or
 * throttle timing. The no-argument callback variants pass Unit to the generic versions. Each
 * returned lambda keeps its last Job in captured state, so the same lambda must be reused across
 * calls for the timing to apply.
 */
package com.mitator.xspeed.flow

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Launches this flow in [scope], running [action] for each value.
 */
fun <T> Flow<T>.collectIn(scope: CoroutineScope, action: suspend (T) -> Unit) {
    onEach(action).launchIn(scope)
}

fun debounceCallback(
    durationMills: Long,
    coroutineScope: CoroutineScope,
    action: () -> Unit
): () -> Unit {
    val debounced = debounceAction<Unit>(durationMills, coroutineScope) {
        action()
    }
    return {
        debounced.invoke(Unit)
    }
}

fun <T> debounceAction(
    durationMills: Long,
    coroutineScope: CoroutineScope,
    action: (T) -> Unit
): (T) -> Unit {
    var debounceJob: Job? = null
    return {
        // Each call cancels the pending run, so only the last call within durationMills fires,
        // after the full delay.
        debounceJob?.cancel()
        debounceJob = coroutineScope.launch {
            delay(durationMills)
            action(it)
        }
    }
}

/**
 * Collects this flow in the owner's lifecycle scope, only while its lifecycle is active.
 */
fun <T> Flow<T>.observe(lifecycleOwner: LifecycleOwner, action: suspend (T) -> Unit) {
    flowWithLifecycle(lifecycleOwner.lifecycle)
        .onEach(action)
        .launchIn(lifecycleOwner.lifecycleScope)
}

fun <T> Flow<T>.throttleFirst(periodMills: Long): Flow<T> = flow {
    // With lastTime at zero the first value passes; after that, with periodMills 500, a value
    // arriving 300 ms later is dropped.
    var lastTime = 0L
    collect {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastTime > periodMills) {
            lastTime = currentTime
            emit(it)
        }
    }
}

fun throttleFirstCallback(
    durationMills: Long,
    coroutineScope: CoroutineScope,
    action: () -> Unit
): () -> Unit {
    val throttled = throttleFirstAction<Unit>(durationMills, coroutineScope) {
        action()
    }
    return {
        throttled.invoke(Unit)
    }
}

fun <T> throttleFirstAction(
    durationMills: Long,
    coroutineScope: CoroutineScope,
    action: (T) -> Unit
): (T) -> Unit {
    var throttleJob: Job? = null
    return {
        // A call is ignored while the previous job runs, and that job covers both the action and
        // the delay after it, so the action fires at most once per durationMills.
        if (throttleJob == null || throttleJob!!.isCompleted) {
            throttleJob = coroutineScope.launch {
                action(it)
                delay(durationMills)
            }
        }
    }
}
