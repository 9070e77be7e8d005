package unnamed

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi

/**
 * Hooks a select clause uses: pass a result during registration, attempt to win the selection, and
 * attach a handle disposed on completion.
 */
@InternalCoroutinesApi
interface SelectRegistration<R> {
    val context: CoroutineContext

    fun selectInRegistrationPhase(internalResult: Any?)

    fun trySelect(clauseObject: Any, result: Any?): Boolean

    fun disposeOnCompletion(disposableHandle: DisposableHandle)
}
