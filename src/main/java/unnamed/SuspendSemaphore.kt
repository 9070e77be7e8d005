/*
 * Declares a permit semaphore with a non-waiting tryAcquire and a suspending acquire.
 */
package unnamed

interface SuspendSemaphore {
    val availablePermits: Int
    fun tryAcquire(): Boolean
    fun release()
    suspend fun acquire()
}
