// Stands in for the renamed private framework's log-file writer (com.zallalia.android.framework.log.LoggerFile).
package com.zallalia.android.framework.log

import android.util.Base64
import android.text.TextUtils
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Module log files: one text file and one HTML file per module and day in the log folder; each
 * line starts with the time. getAudioH5LogData turns an audio file into an HTML audio element.
 */
object LoggerFile {

    const val TYPE_TEXT = 0
    const val TYPE_HTML = 1

    private fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())

    private fun today(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

    /** The path of today's log file of [module] in [folder] for [type]. */
    @JvmStatic
    fun getZixieFileLogPathByModule(module: String, folder: String, type: Int): String {
        val dir = if (folder.endsWith(File.separator)) folder else folder + File.separator
        val ext = if (type == TYPE_HTML) ".html" else ".txt"
        return dir + module + "_" + today() + ext
    }

    /** Appends a timed line to the text log at [path]. */
    @JvmStatic
    @Synchronized
    fun log(path: String, msg: String?) {
        append(path, now() + " " + (msg ?: "") + "\n")
    }

    /** Appends a timed block to the HTML log at [path] ([msg] may hold HTML). */
    @JvmStatic
    @Synchronized
    fun logH5(path: String, msg: String?) {
        val file = File(path)
        if (!file.exists() || file.length() == 0L) {
            append(path, "<html><head><meta charset=\"utf-8\"></head><body>\n")
        }
        append(path, "<div><span style=\"color:#888\">" + now() + "</span> " + (msg ?: "") + "</div>\n")
    }

    /** An HTML audio element playing the file at [filePath] ([mimeType], e.g. audio/wav); "" when it is missing. */
    @JvmStatic
    fun getAudioH5LogData(filePath: String, mimeType: String): String {
        if (TextUtils.isEmpty(filePath)) {
            return ""
        }
        val file = File(filePath)
        if (!file.exists()) {
            return ""
        }
        val data = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
        return "<audio controls src=\"data:$mimeType;base64,$data\"></audio>"
    }

    private fun append(path: String, text: String) {
        try {
            val file = File(path)
            file.parentFile?.mkdirs()
            FileWriter(file, true).use { it.write(text) }
        } catch (e: Exception) {
            // a log that can't be written is dropped
        }
    }
}
