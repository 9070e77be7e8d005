/*
 * Wraps a Runnable as a task that carries a submission time and a ProgressTracker context. run
 * executes the block and then resets that context in a finally block, so the reset happens even
 * when the block throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.jvm.JvmField

import kotlinx.coroutines.classSimpleName
import kotlinx.coroutines.hexAddress

/**
 * 包装 Runnable 的任务，带有提交时间和任务上下文
 */
internal class ScheduledTask(
    @JvmField val block: Runnable,
    submissionTime: Long,
    taskContext: ProgressTracker
) : TaskContextHolder(submissionTime, taskContext) {
    override fun run() {
        try {
            block.run()
        } finally {
            taskContext.reset()
        }
    }

    override fun toString(): String =
        "Task[${block.classSimpleName}@${block.hexAddress}, $submissionTime, $taskContext]"
}
