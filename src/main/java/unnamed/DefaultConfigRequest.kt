/*
 * Adds no members of its own. It is a LockFreeTaskQueue of TaskContextHolder items, built by
 * passing false to the base constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlinx.coroutines.internal.LockFreeTaskQueue

class DefaultConfigRequest() : LockFreeTaskQueue<TaskContextHolder>(false) {

}
