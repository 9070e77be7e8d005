/*
 * Runs game APK downloads through the Aria library as a foreground service. onStartCommand reads
 * game details from the start intent into an AppInstallInfo, records it in downloadTasks keyed by
 * download URL and starts the download. Broadcast actions pause, resume or cancel tasks by looking
 * up their URL in the same map. Aria task events come back through the listener proxy to the task
 * callbacks, which find the game by the task's URL and post a DownloadStateEvent on the default
 * EventBus. The callbacks drop the entry once a task is cancelled, fails or completes.
 */
package com.tencent.xriver.core.service.download

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadTask
import com.tencent.bugly.crashreport.BuglyLog
import com.tencent.xriver.events.DownloadStateEvent
import com.tencent.xriver.model.AppInstallInfo
import com.tencent.xriver.utils.CommandBuilder
import java.io.File
import java.util.WeakHashMap
import org.greenrobot.eventbus.EventBus

class GameDownloadService : Service() {
    /**
     * Keeps the receiver from being registered twice, and from being unregistered when it was
     * never registered.
     */
    private var isRegistered = false
    companion object {
        private const val TAG = "GameDownloadService"
    }

    /**
     * Keyed by download URL, the same value the callbacks read from task.entity.url to find the
     * game.
     */
    private val downloadTasks = WeakHashMap<String, AppInstallInfo>()
    private val gameInfos = WeakHashMap<String, AppInstallInfo>()

    /**
     * Each action reads DownloadUrl and looks it up in downloadTasks, so a missing extra or an
     * unknown URL yields null and the helper returns without acting.
     */
    private inner class DownloadActionReceiver : Function2<Context, Intent, Unit> { //首先遵循函数接口
        override fun invoke(context: Context, intent: Intent) {
            when(intent.action) {
                "com.tencent.xrivier.download.resume" -> {
                    resumeDownload(intent.getStringExtra("DownloadUrl")?.let { downloadTasks[it] })
                    BuglyLog.i(TAG, "receiver DownloadAction.RESUMEDOWNLOAD")

                }
                "com.tencent.xrivier.download.pause" -> {
                    pauseDownload(intent.getStringExtra("DownloadUrl")?.let { downloadTasks[it] })
                    BuglyLog.i(TAG, "receiver DownloadAction.PAUSEDOWNLOAD")
                }
                "com.tencent.xrivier.download.stop" -> {
                    stopDownload(intent.getStringExtra("DownloadUrl")?.let { downloadTasks[it] })
                    BuglyLog.i(TAG, "receiver DownloadAction.STOPDOWNLOAD")
                }
            }
        }
    }

    /**
     * Built from the handler above through CommandBuilder.createReceiver and registered on the
     * first non-null start command.
     */
    private val actionReceiver: BroadcastReceiver = CommandBuilder.createReceiver(DownloadActionReceiver())

    fun getDownloadTasks(): WeakHashMap<String, AppInstallInfo> {
        return downloadTasks
    }
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Registers with Aria so task callbacks arrive, enters the foreground through
     * DownloadKeepAliveService's setup, then starts that service, which reuses id 17 and stops
     * itself.
     */
    override fun onCreate() {
        super.onCreate()
        Aria.download(this).register()
        DownloadKeepAliveService.startForeground(this)
        startService(Intent(this, DownloadKeepAliveService::class.java))
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A sticky service restarted by the system can receive a null intent; with nothing to
        // download, only the sticky flag is returned.
        if (intent == null) {
            return Service.START_STICKY
        }
        if (!isRegistered) {
            val filter = IntentFilter()
            filter.addAction("com.tencent.xrivier.download.resume")
            filter.addAction("com.tencent.xrivier.download.pause")
            filter.addAction("com.tencent.xrivier.download.stop")
            // From Android 13, a receiver registered at runtime must state whether it is exported;
            // these actions are accepted only from within the app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                registerReceiver(actionReceiver,filter)
            }
            isRegistered = true
        }
        val appInstallInfo  = AppInstallInfo()
        // Missing extras become empty strings rather than null.
        appInstallInfo.gameId = intent.getStringExtra("GameId") ?: ""
        appInstallInfo.gameName = intent.getStringExtra("GameName") ?: ""
        appInstallInfo.url = intent.getStringExtra("DownloadUrl") ?: ""
        appInstallInfo.gameHash = intent.getStringExtra("GameHash") ?: ""
        appInstallInfo.pkgName = intent.getStringExtra("PkgName") ?: ""

        // A URL already tracked is not started again, even if its other extras differ.
        if (downloadTasks.containsKey(appInstallInfo.url)) {
            BuglyLog.i(TAG, "$appInstallInfo is already in the map")
        } else {
            BuglyLog.i(TAG, "add game download info: ${appInstallInfo}")
            downloadTasks[appInstallInfo.url] = appInstallInfo
            startDownload(appInstallInfo)
        }
        return Service.START_STICKY
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        BuglyLog.i(TAG, "onTrimMemory")
    }

    override fun onDestroy() {
        super.onDestroy()
        Aria.download(this).unRegister()
        if (isRegistered) {
            unregisterReceiver(actionReceiver)
            isRegistered = false
        }
        stopForeground(true)
        BuglyLog.i(TAG, "onDestory")

    }

    fun startDownload(info: AppInstallInfo?) {
        if (info == null) {
            return;
        }
        val apkDir = File("${filesDir}/gameapk")
        val apkPath = "${filesDir}/gameapk/${info.gameName}.apk"
        // A gameName of abc resolves to filesDir/gameapk/abc.apk and passes, while ../abc resolves
        // to filesDir/abc.apk and is rejected; the map entry stays even then.
        if (!File(apkPath).canonicalPath.startsWith(apkDir.canonicalPath + File.separator)) {
            BuglyLog.e(TAG, "invalid game name for download path: ${info.gameName}")
            return
        }
        Aria.download(this)
            .load(info.url)     //读取下载地址
            .setFilePath(apkPath)
            .start()
        BuglyLog.i(TAG,"downloadGameApk gameId:${info.gameId} gamename:${info.gameName} url:${info.url}")
    }

    /**
     * Uses Aria cancel, unlike pauseDownload, which uses Aria stop. Only the cancel, fail and
     * complete callbacks remove entries, so a paused task stays in the map for resumeDownload.
     */
    fun stopDownload(info: AppInstallInfo?) {
        if (info == null) {
            return
        }
        Aria.download(this).load(info.url).cancel()
        BuglyLog.i(TAG,"stopdownloadGameApk gameId:${info.gameId} gamename:${info.gameName} url:${info.url}")
    }
    fun pauseDownload(info: AppInstallInfo?) {
        if (info == null) {
            return
        }
        Aria.download(this).load(info.url).stop()
        BuglyLog.i(TAG,"pausedownloadGameApk gameId:${info.gameId} gamename:${info.gameName} url:${info.url}")
    }
    fun resumeDownload(info: AppInstallInfo?) {
        if (info == null) {
            return
        }
        Aria.download(this).load(info.url).resume()
        BuglyLog.i(TAG,"resumedownloadGameApk gameId:${info.gameId} gamename:${info.gameName} url:${info.url}")
    }

    fun onNoSupportBreakPoint(task: DownloadTask) {
        BuglyLog.i(TAG, "onNoSupportBreakPoint")
    }


    fun onTaskStart(task: DownloadTask) {
        try {
            // The cast throws on a missing entry, so an untracked URL lands in the catch and logs
            // the whole map instead of posting state 1.
            val appInfo = downloadTasks[task.entity.url] as AppInstallInfo
            EventBus.getDefault().post(DownloadStateEvent(appInfo.gameId,1))
            BuglyLog.i(
                TAG,
                "游戏${appInfo.gameId} ${appInfo.gameName} url:${appInfo.url} 开始下载")
        } catch (e: Throwable) {
            BuglyLog.e(TAG, "taskStart: task: $task, downloadTasks: $downloadTasks")
        }
    }

    fun onTaskStop(task: DownloadTask) {
        try {
            val appInfo = downloadTasks[task.entity.url] as AppInstallInfo
            EventBus.getDefault().post(DownloadStateEvent(appInfo.gameId,2))
            BuglyLog.i(TAG, "游戏${appInfo.gameId} ${appInfo.gameName} url:${appInfo.url} 下载停止")
        } catch (e: Throwable) {
            BuglyLog.e(TAG, "taskStop: task: $task, downloadTasks: $downloadTasks")
        }
    }

    fun onTaskCancel(task: DownloadTask) {
        try {
            val appInfo = downloadTasks[task.entity.url] as AppInstallInfo
            EventBus.getDefault().post(DownloadStateEvent(appInfo.gameId,3))
            BuglyLog.i(TAG, "游戏${appInfo.gameId} ${appInfo.gameName} url:${appInfo.url} 下载取消")
            // Removed after posting, so onStartCommand can queue the same URL again.
            downloadTasks.remove(appInfo.url)
        } catch (e: Throwable) {
            BuglyLog.e(TAG, "taskCancel: task: $task, downloadTasks: $downloadTasks")
        }
    }

    fun onTaskFail(task: DownloadTask) {
        try {
            val appInfo = downloadTasks[task.entity.url] as AppInstallInfo
            EventBus.getDefault().post(DownloadStateEvent(appInfo.gameId,6))
            BuglyLog.i(
                TAG,
                "游戏${appInfo.gameId} ${appInfo.gameName} url:${appInfo.url} 下载失败"
            )
            downloadTasks.remove(appInfo.url)
        } catch (e: Throwable) {
            BuglyLog.e(TAG, "taskFailed: task: $task, downloadTasks: $downloadTasks")
        }
    }

    fun onTaskRunning(task: DownloadTask) {
        val fileSize = task.fileSize
        val currentProgress = task.currentProgress
        // Progress is a whole percentage of bytes done, for example 50 of 200 gives 50*100/200 =
        // 25. A fileSize of 0 or less reports 0 instead of dividing.
        val progress = if (fileSize > 0) (currentProgress * 100 / fileSize).toInt() else 0
        // Unlike the try/catch callbacks, an untracked URL here returns silently.
        val appInfo = downloadTasks[task.entity.url] ?: return
        EventBus.getDefault().post(DownloadStateEvent(appInfo.gameId,5,progress))
        BuglyLog.i(
            TAG,
            "游戏${appInfo.gameId} ${appInfo.gameName} proc:${progress}% 下载中..."
        )
    }

    fun onTaskResume(task: DownloadTask) {
        try {
            val appInfo = downloadTasks[task.entity.url] as AppInstallInfo
            EventBus.getDefault().post(DownloadStateEvent(appInfo.gameId,7))
            BuglyLog.i(
                TAG,
                "游戏${appInfo.gameId} ${appInfo.gameName} url:${appInfo.url} 下载重新启动"
            )
        } catch (e: Throwable) {
            BuglyLog.e(TAG, "taskResume: task: $task, downloadTasks: $downloadTasks")
        }
    }

    fun onTaskComplete(task: DownloadTask) {
        // The entry is removed after posting state 4, so later events for this URL find no game.
        val appInfo = downloadTasks[task.entity.url] ?: return
        EventBus.getDefault().post(DownloadStateEvent(appInfo.gameId,4))

        downloadTasks.remove(task.entity.url)
        BuglyLog.i(TAG, "游戏${appInfo.gameId} ${appInfo.gameName} url:${appInfo.url} 下载完成")
    }

}
