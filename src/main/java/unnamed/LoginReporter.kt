package unnamed

import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap

/**
 * Runs named repeating tasks on one timer thread. Times are counted in ticks of 500 ms: a task
 * first runs getNextEarlyRunTime() ticks after it is added (at once when runAfterAdd()), then every
 * getMyInterval() ticks. Adding a task replaces a task of the same name.
 */
class LoginReporter private constructor() {

    companion object {
        const val TICK_MILLIS = 500L
        private const val TAG = "LoginReporter"

        @JvmStatic
        val scheduler: LoginReporter by lazy { LoginReporter() }

        @JvmStatic
        fun getInstance(): LoginReporter = scheduler

        @JvmStatic
        fun get(): LoginReporter = scheduler
    }

    private class Entry(val task: BaseTask, @Volatile var nextRunAt: Long)

    private val tasks = ConcurrentHashMap<String, Entry>()
    private val handler: Handler by lazy {
        val thread = HandlerThread("task-timer")
        thread.start()
        Handler(thread.looper)
    }
    private val tick = object : Runnable {
        override fun run() {
            runDueTasks()
            if (tasks.isNotEmpty()) {
                handler.postDelayed(this, TICK_MILLIS)
            }
        }
    }

    fun addTask(task: BaseTask) {
        val name = task.getTaskName()
        val now = SystemClock.elapsedRealtime()
        val firstRun = if (task.runAfterAdd()) now else now + task.getNextEarlyRunTime() * TICK_MILLIS
        tasks[name] = Entry(task, firstRun)
        LogHelper.logDebug("$TAG addTask:$name")
        handler.removeCallbacks(tick)
        handler.post(tick)
    }

    fun scheduleTask(task: BaseTask) = addTask(task)

    fun schedule(task: BaseTask) = addTask(task)

    fun removeTask(name: String) {
        if (tasks.remove(name) != null) {
            LogHelper.logDebug("$TAG removeTask:$name")
        }
    }

    fun cancelTask(name: String) = removeTask(name)

    fun cancel(name: String) = removeTask(name)

    /**
     * The named task runs again after its early-run delay instead of waiting a whole interval.
     */
    fun report(name: String) {
        val entry = tasks[name] ?: return
        entry.nextRunAt = SystemClock.elapsedRealtime() + entry.task.getNextEarlyRunTime() * TICK_MILLIS
    }

    private fun runDueTasks() {
        val now = SystemClock.elapsedRealtime()
        for ((name, entry) in tasks) {
            if (entry.nextRunAt > now) {
                continue
            }
            entry.nextRunAt = now + maxOf(1, entry.task.getMyInterval()) * TICK_MILLIS
            try {
                entry.task.doTask()
            } catch (e: Throwable) {
                LogHelper.logDebug("$TAG task $name failed:$e")
            }
        }
    }
}
