/*
 * Relays Aria scheduler callbacks for download tasks to one GameDownloadService instance.
 * setListener stores the target service. Each override looks up a key set under its own method
 * name in keyMapping: with no set, the task is forwarded unconditionally, and with a set, only
 * tasks whose key is in it are forwarded. setListener must run before any callback, because obj is
 * lateinit and reading it earlier throws UninitializedPropertyAccessException. A null task throws
 * NullPointerException through the !! in either branch.
 */
package com.tencent.xriver.core.service.download

import com.arialyy.aria.core.download.DownloadTask
import com.arialyy.aria.core.inf.AbsNormalEntity
import com.arialyy.aria.core.scheduler.AbsSchedulerListener

class `GameDownloadService$$DownloadListenerProxy`: AbsSchedulerListener<DownloadTask, AbsNormalEntity>() {
    private lateinit var obj: GameDownloadService
    /**
     * Maps a callback method name to the task keys that callback may forward; a name with no entry
     * forwards every task.
     */
    private val keyMapping: Map<String, Set<String>> = HashMap()


    override fun onTaskStart(task: DownloadTask?) {
        val keys = keyMapping["onTaskStart"]
        if (keys != null) {
            // A task whose key is not in the set is dropped for this callback without any logging.
            if (keys.contains(task!!.key)) {
                obj.onTaskStart(task)
            }
        } else {
            obj.onTaskStart(task!!);
        }
    }

    override fun onTaskResume(task: DownloadTask?) {
        var keys = keyMapping["onTaskResume"]
        if (keys != null) {
            if (keys.contains(task!!.key)) {
                obj.onTaskResume(task)
            }
        } else {
            obj.onTaskResume(task!!);
        }
    }

    override fun onNoSupportBreakPoint(task: DownloadTask?) {
        var keys = keyMapping["onNoSupportBreakPoint"]
        if (keys != null) {
            if (keys.contains(task!!.key)) {
                obj.onNoSupportBreakPoint(task)
            }
        } else {
            obj.onNoSupportBreakPoint(task!!);
        }
    }

    override fun onTaskCancel(task: DownloadTask?) {
        var keys = keyMapping["onTaskCancel"]
        if (keys != null) {
            if (keys.contains(task!!.key)) {
                obj.onTaskCancel(task)
            }
        } else {
            obj.onTaskCancel(task!!);
        }
    }

    override fun onTaskComplete(task: DownloadTask?) {
        var keys = keyMapping["onTaskComplete"]
        if (keys != null) {
            if (keys.contains(task!!.key)) {
                obj.onTaskComplete(task)
            }
        } else {
            obj.onTaskComplete(task!!);
        }
    }

    override fun onTaskFail(task: DownloadTask?) {
        var keys = keyMapping["onTaskFail"]
        if (keys != null) {
            if (keys.contains(task!!.key)) {
                obj.onTaskFail(task)
            }
        } else {
            obj.onTaskFail(task!!);
        }
    }

    override fun onTaskRunning(task: DownloadTask?) {
        var keys = keyMapping["onTaskRunning"]
        if (keys != null) {
            if (keys.contains(task!!.key)) {
                obj.onTaskRunning(task)
            }
        } else {
            obj.onTaskRunning(task!!);
        }
    }

    override fun onTaskStop(task: DownloadTask?) {
        var keys = keyMapping["onTaskStop"]
        if (keys != null) {
            if (keys.contains(task!!.key)) {
                obj.onTaskStop(task)
            }
        } else {
            obj.onTaskStop(task!!);
        }
    }


    override fun setListener(listener: Any?) {
        // Unchecked cast: any listener that is not a GameDownloadService throws ClassCastException
        // here and leaves obj unset.
        obj = listener as GameDownloadService
    }
}
