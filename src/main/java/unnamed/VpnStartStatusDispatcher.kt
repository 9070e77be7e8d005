/*
 * Forwards VPN start status events to the callback that AccelerateManager currently holds, each
 * through a task on the BackgroundExecutor instance. The callback is read when the task runs, not
 * when the event is posted. A callback swapped in between receives the event, and a null callback
 * drops it without notice.
 */
package unnamed

import com.mitator.xspeed.base.acc.manager.AccelerateManager

object VpnStartStatusDispatcher {
    fun onDownloadUpdate(downloadEntity: DownloadEntity) {}

    fun onNetworkDelay(networkDelay: String) {}

    fun onStatusCode(code: Int) {
        BackgroundExecutor.getInstance().execute { notifyStatusCode(code) }
    }

    fun onFailed(reason: Int) {
        BackgroundExecutor.getInstance().execute({ notifyFailed(reason) })
    }

    fun onProgress(progress: Int) {
        BackgroundExecutor.getInstance().execute { notifyProgress(progress) }
    }

    fun onCompletedNotify() {
        BackgroundExecutor.getInstance().execute { notifyCompleted() }
    }

    fun onSuccessNotify() {
        BackgroundExecutor.getInstance().execute { notifySuccess() }
    }

    fun dispatchAccStatus(accStatus: AccStatus) {
        BackgroundExecutor.getInstance().execute { notifyAccStatus(accStatus) }
    }

    private fun notifyStatusCode(code: Int) {
        AccelerateManager.currentVpnStartStatusCb?.onStatusCode(code)
    }

    private fun notifyAccStatus(accStatus: AccStatus) {
        AccelerateManager.currentVpnStartStatusCb?.onAccStatusChanged(accStatus)
    }

    private fun notifyFailed(reason: Int) {
        AccelerateManager.currentVpnStartStatusCb?.onFailed(reason)
    }

    private fun notifyProgress(progress: Int) {
        AccelerateManager.currentVpnStartStatusCb?.onProgress(progress)
    }

    private fun notifyCompleted() {
        AccelerateManager.currentVpnStartStatusCb?.onFinish()
    }

    private fun notifySuccess() {
        AccelerateManager.currentVpnStartStatusCb?.onSuccess()
    }
}
