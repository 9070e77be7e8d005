package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The coroutine dispatchers the app's own code runs on: main for UI state, dispatcher for
 * background work that waits on the network or disk.
 */
object DispatcherProvider {
    @JvmStatic
    fun main(): CoroutineDispatcher = Dispatchers.Main

    @JvmStatic
    fun dispatcher(): CoroutineDispatcher = Dispatchers.IO
}
