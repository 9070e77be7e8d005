@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.EventLoopImplBase

/**
 * 线程绑定的事件循环
 */
internal class ThreadEventLoop(override val thread: Thread) : EventLoopImplBase()
