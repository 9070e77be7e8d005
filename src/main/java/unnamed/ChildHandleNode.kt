package unnamed

import kotlin.jvm.JvmField

class ChildHandleNode(
  @JvmField val childJob: kotlinx.coroutines.g
) : JobNodeBase(), ChildHandle {
  override val parent: kotlinx.coroutines.b0
    get() = job

  /**
   * Passes the parent job to the child; cause is ignored.
   */
  override fun invoke(cause: Throwable?) {
    childJob.parentCancelled(job)
  }

  override fun childCancelled(cause: Throwable): Boolean = job.childCancelled(cause)
}
