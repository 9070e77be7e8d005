package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.b0

/**
 * A handle with nothing to dispose and no parent.
 */
@InternalCoroutinesApi
internal object NonDisposableHandle : ji0, g10 {

    override val parent: b0? get() = null
    /**
     * Does nothing, so calling it repeatedly or concurrently has no effect.
     */
    override fun dispose() {}
    override fun a(cause: Throwable) = false

    override fun toString(): String = "NonDisposableHandle"
}
