/*
 * Provides the select and selectUnbiased entry points plus helpers that resume a cancellable
 * continuation without dispatching when its context has a dispatcher. Each select wraps the
 * caller's continuation in a builder, runs the user block to register clauses, hands any exception
 * from that block to the builder, and then returns a ready result or suspends.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalStdlibApi::class)

package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.selects.SelectBuilder
import kotlinx.coroutines.selects.SelectBuilderImpl
import kotlinx.coroutines.selects.UnbiasedSelectBuilderImpl

// Resumes in place on the context's dispatcher when there is one, otherwise resumes normally.
private fun <T> CancellableContinuation<T>.resume(
    value: T
) {
    val context = context
    val coroutineDispatcher = context[CoroutineDispatcher.Key]
    if (coroutineDispatcher == null) {
        resumeWith(Result.success(value))
    } else {
        // resumeUndispatched is a member extension of CancellableContinuation, so it resumes this
        // continuation on the current thread instead of posting it to the dispatcher.
        coroutineDispatcher.resumeUndispatched(value)
    }
}

// Same as resume, but with a failure.
private fun CancellableContinuation<*>.resumeWithException(
    e: Throwable
) {
    val context = context
    val coroutineDispatcher = context[CoroutineDispatcher.Key]
    if (coroutineDispatcher == null) {
        resumeWith(Result.failure(e))
    } else {
        coroutineDispatcher.resumeUndispatchedWithException(e)
    }
}

/**
 * suspendCoroutineUninterceptedOrReturn takes getResult's value directly when a clause has already
 * won, and suspends when it returns the suspension marker.
 */
@PublishedApi
internal suspend inline fun <R> select(crossinline builder: SelectBuilder<R>.() -> Unit): R =
    suspendCoroutineUninterceptedOrReturn { cont ->
        SelectBuilderImpl(cont).apply {
            try {
                builder()
            } catch (e: Throwable) {
                // An exception thrown while registering clauses goes to the builder rather than
                // escaping, so the select ends through the builder's own failure path.
                handleBuilderException(e)
            }
        }.getResult()
    }

@PublishedApi
internal suspend inline fun <R> selectUnbiased(crossinline builder: SelectBuilder<R>.() -> Unit): R =
    suspendCoroutineUninterceptedOrReturn { cont ->
        UnbiasedSelectBuilderImpl(cont).apply {
            try {
                builder()
            } catch (e: Throwable) {
                handleBuilderException(e)
            }
        }.initSelectResult()
    }
