/*
 * Forwards log messages to one optional sink, building each message only on demand.
 */
package unnamed

/**
 * Log 输出回调注册表
 *
 * 将日志消息转发给已注册的 sink；sink 为 null 时不做任何处理，也不会构造消息。
 */
object LogSinkRegistry {
    /**
     * Volatile, so a sink set on one thread is seen by threads that log.
     */
    @Volatile
    var sink: LogSink? = null

    fun logMessage(message: () -> String) {
        sink?.onMessage(message())
    }

    fun logThrowable(throwable: Throwable, message: () -> String) {
        sink?.onError(throwable, message())
    }

    interface LogSink {
        fun onMessage(message: String)
        fun onError(throwable: Throwable, message: String)
    }
}
