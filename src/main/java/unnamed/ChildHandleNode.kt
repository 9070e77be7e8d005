/*
 * Links a child job to its parent job: when invoked, it reports the parent's cancellation to the
 * child, and it passes the child's cancellations up to the parent.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR")

package unnamed

import kotlin.jvm.JvmField
import kotlinx.coroutines.ChildHandle

class ChildHandleNode(
  @JvmField val childJob: kotlinx.coroutines.ChildJob
) : JobNodeBase(), ChildHandle {
  override val parent: kotlinx.coroutines.Job
    get() = job

  override fun invoke(cause: Throwable?) {
    childJob.parentCancelled(job)
  }

  override fun childCancelled(cause: Throwable): Boolean = job.childCancelled(cause)
}
