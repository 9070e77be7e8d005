package unnamed

import kotlin.coroutines.Continuation

internal abstract class FlowSlotAllocator<F : Any> {
    // Returns true if slot was successfully allocated
    abstract fun allocateLocked(flow: F): Boolean
    /**
     * The Locked suffix marks calls made with the lock held; freeLocked returns continuations
     * whose entries may be null.
     */
    abstract fun freeLocked(flow: F): Array<Continuation<Unit>?>
}
