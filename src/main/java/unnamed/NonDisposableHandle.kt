/*
 * A single shared handle with no effect. dispose does nothing, parent is always null, and
 * childCancelled returns false for every cause. It can stand wherever a DisposableHandle or
 * ChildHandle is required.
 */
@file:Suppress("DEPRECATION_ERROR")

package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.ChildHandle
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job

/**
 * A handle with nothing to dispose and no parent.
 */
@InternalCoroutinesApi
internal object NonDisposableHandle : DisposableHandle, ChildHandle {

    override val parent: Job? get() = null
    override fun dispose() {}
    override fun childCancelled(cause: Throwable) = false

    override fun toString(): String = "NonDisposableHandle"
}
