/*
 * Callbacks for each stage of a download, each given the affected item.
 */
package unnamed

import com.zallalia.android.lib.download.DownloadItem

interface DownloadListener {
    fun onWait(item: DownloadItem)
    fun onStart(item: DownloadItem)
    fun onPause(item: DownloadItem, pauseReason: Int)
    fun onProgress(item: DownloadItem)
    fun onDelete(item: DownloadItem)
    fun onFail(errorCode: Int, msg: String, item: DownloadItem)
    /**
     * The only callback that returns a value, a String.
     */
    fun onComplete(filePath: String, item: DownloadItem): String
}
