package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

// A failing child does not cancel this coroutine.
private class ChildIgnoringScope<T>(context: CoroutineContext, uCont: Continuation<T>) : l03<T>(context, uCont) {
    /**
     * Returning false declines the child's cancellation cause here.
     */
    override fun childCancelled(cause: Throwable): Boolean = false
}
