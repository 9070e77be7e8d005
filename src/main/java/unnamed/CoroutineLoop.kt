/*
 * Small helpers that reach kotlinx.coroutines internals by suppressing visibility checks. They
 * create a ThreadEventLoop for the calling thread, test whether a thread is a CoroutineScheduler
 * I/O worker, run the current thread's next event, and run one task on a scheduler worker.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "NON_PUBLIC_CALL_FROM_PUBLIC_INLINE")

package unnamed

import kotlin.jvm.functions.Function0
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.EventLoop
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.ThreadLocalEventLoop
import kotlinx.coroutines.scheduling.CoroutineScheduler

internal fun createEventLoop(): EventLoop {
    return ThreadEventLoop(Thread.currentThread())
}

/**
 * Checks whether this thread is a [CoroutineScheduler] I/O thread.
 */
@PublishedApi
@InternalCoroutinesApi
@DelicateCoroutinesApi
internal inline val Thread.isIoWorker: Boolean
    get() = this is CoroutineScheduler.Worker && this.isIo()

internal inline fun runTask(task: Function0<Unit>) {
    task.invoke()
}

@InternalCoroutinesApi
internal inline fun processNextEvent(): Long {
    // When the thread has no registered event loop, it returns Long.MAX_VALUE instead of
    // processing anything.
    return ThreadLocalEventLoop.currentOrNull()?.processNextEvent() ?: Long.MAX_VALUE
}

@PublishedApi
@InternalCoroutinesApi
@DelicateCoroutinesApi
internal inline fun runSingleTask2(): Long {
    val thread = Thread.currentThread()
    // Fails with IllegalStateException through error() when it is called off a CoroutineScheduler
    // worker thread.
    val worker = thread as? CoroutineScheduler.Worker
        ?: error("Expected CoroutineScheduler.Worker, but got $thread")
    return worker.run { runSingleTask() }
}
