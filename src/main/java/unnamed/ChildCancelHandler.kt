/*
 * Job node whose invoke ignores its cause argument. Instead it derives the cause from the node's
 * job and passes it to child.parentCancelled.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.CancellableContinuationImpl

// The suppression above gives access to kotlinx.coroutines internals.
@PublishedApi
internal class ChildCancelHandler(
    @JvmField val child: CancellableContinuationImpl<*>
) : JobNodeBase() {
    override fun invoke(cause: Throwable?) {
        child.parentCancelled(child.getContinuationCancellationCause(job))
    }
}
