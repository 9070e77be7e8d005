// Stands in for the renamed private framework's logger (com.zallalia.android.lib.log.ZLog), writing to android.util.Log.
package com.zallalia.android.lib.log

import android.content.Intent
import android.util.Log

/**
 * Log front: the one-letter calls are the levels the callers use:
 * q/p debug, h/j info, o info (success), w warn, k/v error, e debug with the app tag, c dumps an Intent.
 */
object ZLog {

    private var appTag = "ZLog"
    private var enabled = true

    @JvmStatic
    fun init(tag: String?, enable: Boolean) {
        if (!tag.isNullOrEmpty()) {
            appTag = tag
        }
        enabled = enable
    }

    private fun tagOf(tag: String?): String = if (tag.isNullOrEmpty()) appTag else "$appTag-$tag"

    private fun write(priority: Int, tag: String?, msg: String?) {
        if (!enabled) {
            return
        }
        try {
            Log.println(priority, tagOf(tag), msg ?: "null")
        } catch (e: RuntimeException) {
            // android.util.Log is not there in a plain JVM: print instead
            println(tagOf(tag) + ": " + msg)
        }
    }

    @JvmStatic
    fun e(msg: String?) = write(Log.DEBUG, null, msg)

    @JvmStatic
    fun p(msg: String?) = write(Log.DEBUG, null, msg)

    @JvmStatic
    fun q(tag: String?, msg: String?) = write(Log.DEBUG, tag, msg)

    @JvmStatic
    fun j(msg: String?) = write(Log.INFO, null, msg)

    @JvmStatic
    fun h(tag: String?, msg: String?) = write(Log.INFO, tag, msg)

    @JvmStatic
    fun o(tag: String?, msg: String?) = write(Log.INFO, tag, msg)

    @JvmStatic
    fun w(tag: String?, msg: String?) = write(Log.WARN, tag, msg)

    @JvmStatic
    fun k(tag: String?, msg: String?) = write(Log.ERROR, tag, msg)

    @JvmStatic
    fun v(msg: String?) = write(Log.ERROR, null, msg)

    /** Logs an Intent: its action, data and every extra. */
    @JvmStatic
    fun c(intent: Intent?) {
        if (intent == null) {
            write(Log.DEBUG, "Intent", "null")
            return
        }
        val sb = StringBuilder()
        sb.append("action=").append(intent.action).append(", data=").append(intent.dataString)
        intent.extras?.let { extras ->
            for (key in extras.keySet()) {
                @Suppress("DEPRECATION")
                sb.append(", ").append(key).append('=').append(extras.get(key))
            }
        }
        write(Log.DEBUG, "Intent", sb.toString())
    }
}
