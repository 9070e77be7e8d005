// Stands in for the renamed private framework's ranged HTTP downloader (com.zallalia.android.lib.download.range.DownloadRangeManager), on HttpURLConnection.
package com.zallalia.android.lib.download.range

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.zallalia.android.lib.download.DownloadItem
import com.zallalia.android.lib.download.core.DownloadTaskList
import com.zallalia.android.lib.log.ZLog
import java.io.File
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import unnamed.ConnectionSettings

/**
 * Downloads byte ranges of files over HTTP with a fixed number of worker threads, resuming a
 * partial file with a Range request. Tasks wait, download, pause (reason 2: by the user, 3: to be
 * resumed by resumePauseTask), fail, finish or get deleted; every change is told to the task's
 * listener. enableDuplicateCheck: adding a task whose id is known keeps the known one.
 * The listener is an unnamed.DownloadListener (onWait/onStart/onPause/onProgress/onDelete/onFail/
 * onComplete); it is called by method name so that this class builds without that interface.
 */
object DownloadRangeManager {

    private const val TAG = "DownloadRangeManager"
    private const val DEFAULT_THREADS = 3
    private const val PAUSE_BY_USER = 2
    private const val PAUSE_TO_RECOVER = 3
    private const val ERROR_NETWORK = -1
    private const val ERROR_TOO_LARGE = -2
    private const val ERROR_MD5 = -3
    private const val ERROR_NO_MOBILE = -4

    private var context: Context? = null
    private var executor: ExecutorService? = null
    private var duplicateCheck = true
    private var settings: ConnectionSettings? = null
    private var pauseAll = false
    private val running = ConcurrentHashMap<Long, Future<*>>()

    fun hasInit(): Boolean = executor != null

    fun hasPauseAll(): Boolean = pauseAll

    fun init(context: Context) = init(context, DEFAULT_THREADS, null, true)

    fun init(context: Context, enableDuplicateCheck: Boolean) = init(context, DEFAULT_THREADS, null, enableDuplicateCheck)

    @Synchronized
    fun init(context: Context, threadCount: Int, settings: ConnectionSettings?, enableDuplicateCheck: Boolean?) {
        this.context = context.applicationContext ?: context
        this.settings = settings
        this.duplicateCheck = enableDuplicateCheck ?: true
        if (executor == null) {
            executor = Executors.newFixedThreadPool(if (threadCount > 0) threadCount else DEFAULT_THREADS)
        }
    }

    @Synchronized
    fun onDestroy() {
        pauseAllTask(PAUSE_TO_RECOVER, true)
        executor?.shutdownNow()
        executor = null
    }

    /** Adds [item] for the range [offset]..+[length] of a file of at most [maxFileSize] bytes. */
    fun addTask(item: DownloadItem, offset: Long, length: Long, maxFileSize: Long) {
        item.setSmallFileSupport(item.C0())
        item.setRange(offset, length, maxFileSize)
        if (item.t().indexOf(File.separatorChar) < 0) {
            context?.let { ctx ->
                val dir = ctx.getExternalFilesDir("download") ?: File(ctx.filesDir, "download")
                dir.mkdirs()
                item.setFileFolder(dir.absolutePath)
            }
        }
        val known = DownloadTaskList.getTaskByDownloadID(item.q())
        if (known != null && duplicateCheck) {
            if (known.J() != DownloadItem.STATUS_DOWNLOADING && known.J() != DownloadItem.STATUS_WAITING && item.isAutoStart()) {
                start(known)
            }
            return
        }
        DownloadTaskList.put(item)
        if (item.isForceRestart()) {
            File(item.t()).delete()
        }
        if (item.isAutoStart() && !pauseAll) {
            start(item)
        } else {
            item.setStatus(DownloadItem.STATUS_PAUSED)
            item.setPauseReason(PAUSE_TO_RECOVER)
            tell(item, "onPause", item, PAUSE_TO_RECOVER)
        }
    }

    private fun start(item: DownloadItem) {
        val pool = executor ?: return
        item.setStatus(DownloadItem.STATUS_WAITING)
        tell(item, "onWait", item)
        running[item.q()] = pool.submit { run(item) }
    }

    private fun isMobile(): Boolean {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) && !caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    private fun run(item: DownloadItem) {
        if (item.J() != DownloadItem.STATUS_WAITING) {
            return
        }
        if (!item.isAllowMobileNetwork() && isMobile()) {
            fail(item, ERROR_NO_MOBILE, "mobile network not allowed")
            return
        }
        item.setStatus(DownloadItem.STATUS_DOWNLOADING)
        tell(item, "onStart", item)
        val file = File(item.t())
        file.parentFile?.mkdirs()
        var connection: HttpURLConnection? = null
        try {
            val done = if (file.exists()) file.length() else 0L
            val from = item.getRangeStart() + done
            val to = if (item.getRangeLength() > 0) item.getRangeStart() + item.getRangeLength() - 1 else -1L
            if (to in 0 until from) {
                finish(item, file)
                return
            }
            connection = URL(item.getDownloadUrl()).openConnection() as HttpURLConnection
            connection.connectTimeout = 15000
            connection.readTimeout = 30000
            if (settings?.keepAliveEnabled == false) {
                connection.setRequestProperty("Connection", "close")
            }
            if (from > 0 || to >= 0) {
                connection.setRequestProperty("Range", "bytes=" + from + "-" + (if (to >= 0) to.toString() else ""))
            }
            val code = connection.responseCode
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                fail(item, code, "http $code")
                return
            }
            val resumed = code == HttpURLConnection.HTTP_PARTIAL
            val startAt = if (resumed) done else 0L
            val body = connection.contentLengthLong
            val total = if (body >= 0) startAt + body else -1L
            if (item.getMaxFileSize() > 0 && total > item.getMaxFileSize()) {
                fail(item, ERROR_TOO_LARGE, "file larger than ${item.getMaxFileSize()}")
                return
            }
            item.setTotal(total)
            item.setFinished(startAt)
            RandomAccessFile(file, "rw").use { out ->
                out.setLength(startAt)
                out.seek(startAt)
                connection.inputStream.use { input ->
                    val buffer = ByteArray(maxOf(8 * 1024, item.n() * 1024))
                    var lastReport = 0L
                    while (true) {
                        if (item.J() != DownloadItem.STATUS_DOWNLOADING) {
                            return
                        }
                        val read = input.read(buffer)
                        if (read < 0) break
                        out.write(buffer, 0, read)
                        item.setFinished(item.getFinished() + read)
                        val now = System.currentTimeMillis()
                        if (now - lastReport > 300) {
                            lastReport = now
                            tell(item, "onProgress", item)
                        }
                    }
                }
            }
            finish(item, file)
        } catch (e: Exception) {
            if (item.J() == DownloadItem.STATUS_DOWNLOADING) {
                fail(item, ERROR_NETWORK, e.toString())
            }
        } finally {
            connection?.disconnect()
            running.remove(item.q())
        }
    }

    private fun finish(item: DownloadItem, file: File) {
        if (item.getMd5().length == 32 && !md5Of(file).equals(item.getMd5(), ignoreCase = true)) {
            file.delete()
            fail(item, ERROR_MD5, "md5 mismatch")
            return
        }
        item.setTotal(file.length())
        item.setFinished(file.length())
        item.setStatus(DownloadItem.STATUS_FINISHED)
        tell(item, "onProgress", item)
        tell(item, "onComplete", file.absolutePath, item)
    }

    private fun fail(item: DownloadItem, code: Int, msg: String) {
        ZLog.k(TAG, "download failed $code $msg: $item")
        item.setStatus(DownloadItem.STATUS_FAILED)
        tell(item, "onFail", code, msg, item)
    }

    /** Calls the listener method [name] of [item]'s listener with [args]. */
    private fun tell(item: DownloadItem, name: String, vararg args: Any) {
        val listener = item.getListener() ?: return
        val method = listener.javaClass.methods.firstOrNull { it.name == name && it.parameterTypes.size == args.size } ?: return
        try {
            method.invoke(listener, *args)
        } catch (e: Exception) {
            ZLog.k(TAG, "listener $name failed: $e")
        }
    }

    private fun md5Of(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    private fun pause(item: DownloadItem, reason: Int) {
        val status = item.J()
        if (status == DownloadItem.STATUS_DOWNLOADING || status == DownloadItem.STATUS_WAITING) {
            item.setStatus(DownloadItem.STATUS_PAUSED)
            item.setPauseReason(reason)
            running.remove(item.q())?.cancel(false)
            tell(item, "onPause", item, reason)
        }
    }

    /** Pauses every running or waiting task; force also stops new tasks from starting until resumeAllTask. */
    fun pauseAllTask(reason: Int, force: Boolean) {
        if (force) {
            pauseAll = true
        }
        DownloadTaskList.all().forEach { pause(it, reason) }
    }

    fun resumeAllTask(force: Boolean) {
        if (force) {
            pauseAll = false
        }
        if (pauseAll) return
        DownloadTaskList.all().filter { it.J() == DownloadItem.STATUS_PAUSED || it.J() == DownloadItem.STATUS_FAILED }
            .forEach { start(it) }
    }

    fun pauseDownloadingTask(reason: Int, force: Boolean) {
        if (force) pauseAll = true
        DownloadTaskList.all().filter { it.J() == DownloadItem.STATUS_DOWNLOADING }.forEach { pause(it, reason) }
    }

    fun pauseWaitingTask(reason: Int, force: Boolean) {
        if (force) pauseAll = true
        DownloadTaskList.all().filter { it.J() == DownloadItem.STATUS_WAITING }.forEach { pause(it, reason) }
    }

    fun pauseTask(downloadId: Long, reason: Int) {
        DownloadTaskList.getTaskByDownloadID(downloadId)?.let { pause(it, reason) }
    }

    /** Resumes the tasks paused to be recovered (reason 3); [includeUserPaused] also those the user paused. */
    fun resumePauseTask(force: Boolean, includeUserPaused: Boolean) {
        if (force) pauseAll = false
        if (pauseAll) return
        DownloadTaskList.all().filter {
            it.J() == DownloadItem.STATUS_PAUSED && (it.getPauseReason() == PAUSE_TO_RECOVER || includeUserPaused)
        }.forEach { start(it) }
    }

    fun resumePauseTask(force: Boolean) = resumePauseTask(force, false)

    /** Resumes one task ([listener]: a new listener, null keeps the task's own). */
    fun resumeTask(downloadId: Long, listener: Any?, autoStart: Boolean, force: Boolean) {
        if (force) pauseAll = false
        val item = DownloadTaskList.getTaskByDownloadID(downloadId) ?: return
        if (listener != null) item.b0(listener)
        item.g0(autoStart)
        if (!pauseAll && item.J() != DownloadItem.STATUS_DOWNLOADING && item.J() != DownloadItem.STATUS_WAITING
            && item.J() != DownloadItem.STATUS_FINISHED) {
            start(item)
        }
    }

    fun resumeFailedTask(force: Boolean) {
        if (force) pauseAll = false
        if (pauseAll) return
        DownloadTaskList.all().filter { it.J() == DownloadItem.STATUS_FAILED }.forEach { start(it) }
    }

    /** Removes a task ([notify]: tell its listener) and, with [deleteFile], its file. */
    fun deleteTask(downloadId: Long, notify: Boolean, deleteFile: Boolean) {
        val item = DownloadTaskList.remove(downloadId) ?: return
        item.setStatus(DownloadItem.STATUS_DELETED)
        running.remove(downloadId)?.cancel(true)
        if (deleteFile) {
            File(item.t()).delete()
        }
        if (notify) {
            tell(item, "onDelete", item)
        }
    }

    fun getDownloadingTask(): List<DownloadItem> = DownloadTaskList.all().filter { it.J() == DownloadItem.STATUS_DOWNLOADING }

    fun getFinishedTask(): List<DownloadItem> = DownloadTaskList.all().filter { it.J() == DownloadItem.STATUS_FINISHED }

    fun getWaitingTask(): List<DownloadItem> = DownloadTaskList.all().filter { it.J() == DownloadItem.STATUS_WAITING }

    fun getAllTask(): List<DownloadItem> = DownloadTaskList.all()
}
