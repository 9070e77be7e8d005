/*
 * Subclasses kotlinx's internal ScopeCoroutine, reachable only because of the suppressed
 * visibility errors, and answers false to every childCancelled call from its children.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.internal.ScopeCoroutine

// A failing child does not cancel this coroutine.
private class ChildIgnoringScope<T>(context: CoroutineContext, uCont: Continuation<T>) : ScopeCoroutine<T>(context, uCont) {
    override fun childCancelled(cause: Throwable): Boolean = false
}
