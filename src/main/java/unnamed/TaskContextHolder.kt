package unnamed

import kotlin.jvm.JvmField

/**
 * A unit of scheduled work: the time it was submitted and the context that tracks it.
 */
abstract class TaskContextHolder(
    @JvmField var submissionTime: Long,
    @JvmField var taskContext: ProgressTracker
) : Runnable
