/*
 * Declares a named log sink with one call per level, each taking a nullable tag and message.
 */
package unnamed

/**
 * A named log output.
 */
interface LogListener {
    val name: String

    fun logInfo(tag: String?, msg: String?)

    fun i(tag: String?, msg: String?)

    fun d(tag: String?, msg: String?)

    fun e(tag: String?, msg: String?)

    fun w(tag: String?, msg: String?)
}
