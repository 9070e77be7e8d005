/*
 * Abstract DownloadListener whose start, wait, pause and delete callbacks each write one ZLog.h
 * line under the tag "Download". The pause line also includes pauseType. Subclasses that override
 * these callbacks must call super to keep the log line.
 */
package unnamed

import com.zallalia.android.lib.download.DownloadItem
import com.zallalia.android.lib.log.ZLog

abstract class DownloadListenerAdapter : DownloadListener {
    override fun onStart(downloadItem: DownloadItem) {
        ZLog.h("Download", "onStart $downloadItem")
    }

    override fun onWait(downloadItem: DownloadItem) {
        ZLog.h("Download", "onWait $downloadItem")
    }

    override fun onPause(downloadItem: DownloadItem, pauseType: Int) {
        ZLog.h("Download", "onPause pauseType=$pauseType $downloadItem")
    }

    override fun onDelete(downloadItem: DownloadItem) {
        ZLog.h("Download", "onDelete $downloadItem")
    }
}
