@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlinx.coroutines.JobNode

/**
 * A job node that is invoked as soon as its job starts cancelling, not only once it completes
 * (the child-handle and child-continuation nodes are of this kind).
 */
abstract class JobNodeBase : JobNode() {
    override val onCancelling: Boolean get() = true
}
