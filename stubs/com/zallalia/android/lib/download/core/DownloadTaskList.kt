// Stands in for the renamed private framework's download task registry (com.zallalia.android.lib.download.core.DownloadTaskList).
package com.zallalia.android.lib.download.core

import com.zallalia.android.lib.download.DownloadItem
import java.util.concurrent.ConcurrentHashMap

/** Every known download task by its id, in the order they were added. */
object DownloadTaskList {

    private val tasks = ConcurrentHashMap<Long, DownloadItem>()
    private val order = java.util.concurrent.CopyOnWriteArrayList<Long>()

    fun getTaskByDownloadID(downloadId: Long): DownloadItem? = tasks[downloadId]

    fun put(item: DownloadItem) {
        val id = item.q()
        if (tasks.put(id, item) == null) {
            order.add(id)
        }
    }

    fun remove(downloadId: Long): DownloadItem? {
        order.remove(downloadId)
        return tasks.remove(downloadId)
    }

    fun all(): List<DownloadItem> = order.mapNotNull { tasks[it] }

    fun clear() {
        tasks.clear()
        order.clear()
    }
}
