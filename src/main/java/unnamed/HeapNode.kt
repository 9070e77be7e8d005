/*
 * Node that records which ThreadSafeHeap holds it and its index there.
 */
package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.ThreadSafeHeap

@InternalCoroutinesApi
internal interface HeapNode {
    var heap: ThreadSafeHeap<*>?
    var index: Int
}
