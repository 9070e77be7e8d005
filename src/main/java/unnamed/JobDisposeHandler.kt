/*
 * Wraps a DisposableHandle as a coroutine cancel handler; the suppressions let it implement
 * CancelHandler, which kotlinx.coroutines keeps internal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_INTERFACE")

package unnamed

import kotlinx.coroutines.CancelHandler
import kotlinx.coroutines.DisposableHandle

/**
 * 取消时释放Handle
 *
 * 被调用时释放持有的DisposableHandle。
 */
class JobDisposeHandler(
    private val handle: DisposableHandle
) : CancelHandler {
    /**
     * The cause is ignored, so the handle is disposed the same way for a null cause or for any
     * exception.
     */
    override fun invoke(cause: Throwable?) {
        handle.dispose()
    }
}
