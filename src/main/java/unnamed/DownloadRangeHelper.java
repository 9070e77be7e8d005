/*
 * Static entry points for ranged downloads; every method forwards to the DownloadRangeManager
 * singleton, or to DownloadTaskList for lookups. Tasks are built by createAndAddTaskDefault, then
 * createAndAddTask, then addTask, then addTaskWithOptions, each layer filling in defaults before
 * the manager receives the item. The pause methods turn their recover flag into the numeric code 3
 * when true and 2 otherwise. Task IDs are computed from the URL and range, so a task can be found
 * again from the same inputs.
 */
package unnamed;

import android.content.Context;

import com.zallalia.android.lib.download.DownloadItem;
import com.zallalia.android.lib.download.core.DownloadTaskList;
import com.zallalia.android.lib.download.range.DownloadRangeManager;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DownloadRangeHelper {
    public static void initWithDefaults(Context context, boolean enableDuplicateCheck) {
        DownloadRangeManager.INSTANCE.init(context, enableDuplicateCheck);
    }

    public static void initWithCallback(Context context, int threadCount, final ConnectionSettings settings, Boolean enableDuplicateCheck) {
        DownloadRangeManager.INSTANCE.init(context, threadCount, settings, enableDuplicateCheck);
    }

    public static void onDestroy() {
        DownloadRangeManager.INSTANCE.onDestroy();
    }

    public static void addTask(Context context, final DownloadItem downloadItem, long offset, long length, long maxFileSize) {
        // Small-file support comes from the item's own C0() value. Auto-start is on unless the
        // manager currently reports that everything is paused.
        addTaskWithOptions(context, downloadItem, offset, length, maxFileSize, downloadItem.C0(), !DownloadRangeManager.INSTANCE.hasPauseAll());
    }

    public static void addTaskWithOptions(Context context, final DownloadItem downloadItem, long offset, long length, long maxFileSize, boolean smallFileSupport, boolean autoStart) {
        // Initializes the manager on first use with just the context, so adding a task works even
        // if no init method was called.
        if (!DownloadRangeManager.INSTANCE.hasInit()) {
            DownloadRangeManager.INSTANCE.init(context);
        }
        if (smallFileSupport) {
            // Raises n() to a floor of 50 when small-file support is on: a value of 20 becomes 50,
            // while 80 stays 80.
            if (downloadItem.n() < 50) {
                downloadItem.c0(50);
            }
        }
        // y0 is always set false, and g0 receives the auto-start decision before the manager gets
        // the task.
        downloadItem.y0(false);
        downloadItem.g0(autoStart);
        DownloadRangeManager.INSTANCE.addTask(downloadItem, offset, length, maxFileSize);
    }

    public static void createAndAddTask(Context context, String taskPath, String fileName, long offset, long length, long maxFileSize, String md5, DownloadListener listener) {
        DownloadItem task = new DownloadItem();
        task.f0(taskPath);
        task.b0(listener);
        task.k0(fileName);
        task.X(md5);
        // The new item carries path, listener, file name and md5, with q0 forced to false, before
        // the shared addTask path applies its defaults.
        task.q0(false);
        addTask(context, task, offset, length, maxFileSize);
    }

    public static void createAndAddTaskDefault(Context context, String taskPath, String fileName, long offset, long maxFileSize, DownloadListener listener) {
        // Downloads from offset to the end of the file with an empty md5. With offset 100 and
        // maxFileSize 1000, the length is 900.
        createAndAddTask(context, taskPath, fileName, offset, maxFileSize - offset, maxFileSize, "", listener);
    }

    public static void pauseAll(boolean force, boolean recover) {
        if (recover) {
            // A true recover sends code 3 to the manager; otherwise code 2 is sent, the same
            // mapping used by every pause method here.
            DownloadRangeManager.INSTANCE.pauseAllTask(3, force);
        } else {
            DownloadRangeManager.INSTANCE.pauseAllTask(2, force);
        }
    }

    public static void resumeAll(boolean force) {
        DownloadRangeManager.INSTANCE.resumeAllTask(force);
    }

    public static void pauseDownloading(boolean force, boolean recover) {
        if (recover) {
            DownloadRangeManager.INSTANCE.pauseDownloadingTask(3, force);
        } else {
            DownloadRangeManager.INSTANCE.pauseDownloadingTask(2, force);
        }
    }

    public static void pauseWaiting(boolean force, boolean recover) {
        if (recover) {
            DownloadRangeManager.INSTANCE.pauseWaitingTask(3, force);
        } else {
            DownloadRangeManager.INSTANCE.pauseWaitingTask(2, force);
        }
    }

    public static void pauseTask(@NotNull long downloadID, boolean recover) {
        if (recover) {
            DownloadRangeManager.INSTANCE.pauseTask(downloadID, 3);
        } else {
            DownloadRangeManager.INSTANCE.pauseTask(downloadID, 2);
        }
    }

    public static void resumePauseTaskFlags(boolean force, boolean flag) {
        DownloadRangeManager.INSTANCE.resumePauseTask(force, flag);
    }

    public static void resumePaused(boolean force) {
        DownloadRangeManager.INSTANCE.resumePauseTask(force);
    }

    public static void resumeTask(long downloadID, boolean force) {
        // Resumes by ID, passing null and true as the manager's fixed middle arguments.
        DownloadRangeManager.INSTANCE.resumeTask(downloadID, null, true, force);
    }

    public static void resumeFailed(boolean force) {
        DownloadRangeManager.INSTANCE.resumeFailedTask(force);
    }

    public static void deleteTask(long downloadID, boolean deleteFile) {
        // The middle argument is always true; only the file-deletion choice comes from the caller.
        DownloadRangeManager.INSTANCE.deleteTask(downloadID,true,  deleteFile);
    }

    @NotNull
    public static List<DownloadItem> getDownloadingTasks() {
        return DownloadRangeManager.INSTANCE.getDownloadingTask();
    }

    @NotNull
    public static List<DownloadItem> getFinishedTasks() {
        return DownloadRangeManager.INSTANCE.getFinishedTask();
    }

    @NotNull
    public static List<DownloadItem> getWaitingTasks() {
        return DownloadRangeManager.INSTANCE.getWaitingTask();
    }

    @NotNull
    public static List<DownloadItem> getAllTasks() {
        return DownloadRangeManager.INSTANCE.getAllTask();
    }

    public static long getTaskId(String url, long offset, long length, long fileSize) {
        // Deterministic: the same URL, offset, length and file size always give the same ID, which
        // getTask uses for lookup.
        return DownloadItem.k(url, DownloadItem.h(DownloadItem.S, offset, length, fileSize));
    }

    public static DownloadItem getTask(@NotNull String url, long offset, long length, long fileSize) {
        return DownloadTaskList.INSTANCE.getTaskByDownloadID(getTaskId(url, offset, length, fileSize));
    }
}
