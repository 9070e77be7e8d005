/*
 * Adapts a coroutine dispatcher to Executor: tasks run on the caller's thread unless the
 * dispatcher says a dispatch is needed.
 */
package unnamed

import java.util.concurrent.Executor
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.JvmField
import kotlinx.coroutines.CoroutineDispatcher

internal class DispatcherExecutor(@JvmField val dispatcher: CoroutineDispatcher) : Executor {

    override fun execute(runnable: Runnable) {
        // Decided with an empty context, not the caller's.
        if (dispatcher.isDispatchNeeded(EmptyCoroutineContext)) {
            dispatcher.dispatch(EmptyCoroutineContext, runnable)
        } else {
            runnable.run()
        }
    }

    override fun toString(): String = dispatcher.toString()
}
