/*
 * Sends each LogListener level straight to android.util.Log. Null messages are logged as empty
 * strings, while the tag is passed through unchanged.
 */
package unnamed

import android.util.Log

/**
 * Logcat 日志实现
 *
 * 输出到 Android 系统 logcat。
 *
 */
object LogcatLogger : LogListener {

    override val name: String = "LogcatForRowan"

    /**
     * Produces the same output as i.
     */
    override fun logInfo(tag: String?, msg: String?) {
        Log.i(tag, msg ?: "")
    }

    override fun i(tag: String?, msg: String?) {
        Log.i(tag, msg ?: "")
    }

    override fun d(tag: String?, msg: String?) {
        Log.d(tag, msg ?: "")
    }

    override fun e(tag: String?, msg: String?) {
        Log.e(tag, msg ?: "")
    }

    override fun w(tag: String?, msg: String?) {
        Log.w(tag, msg ?: "")
    }
}
