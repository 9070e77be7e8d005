/*
 * Handles manual acceleration requests. requestAccelerate starts at once when nothing is
 * accelerating, and does nothing when the same app is already accelerating. For a different app it
 * asks in a dialog before switching. A switch stops the current session, waits 300 ms on
 * BackgroundExecutor, then reruns startAccelerate, which needs a login before it calls
 * AccelerateManager.startAcc. Private listener classes adapt AccelerateManager callbacks: failures
 * go to the caller's failCallback, and a stop can finish the activity.
 */
package unnamed

import android.app.Activity
import com.mitator.xspeed.base.acc.manager.AccelerateManager
import com.mitator.xspeed.core.AppResources
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.login.MnaLogin
import com.mitator.xspeed.dialog.MnaCommonDialog
import com.mitator.xspeed.router.RouterHelper

/**
 * 加速启动器：统一处理加速启动逻辑
 */
object AccelerateLauncher {


    /**
     * Logs the manual start, then either opens the login route or starts acceleration.
     * failCallback is reached only through AccelerateCallback.onFailed, so a user who is not
     * logged in gets no error code.
     */
    internal fun startAccelerate(
        activity: Activity,
        appId: String,
        appName: String,
        failCallback: (Int) -> Unit
    ) {
        GameLogger.logAccRecordDebug("【" + appName + "】手动开启加速")

        if (!MnaLogin.isLogin()) {
            RouterHelper.openPageByRouter("login")

            return // 未登录：跳转登录页，不触发加速
        }
        // 启动加速
        val callback: AccelerateCallbacks.AccelerateListener =
            AccelerateCallback(failCallback)
        AccelerateManager.startAcc(activity, appId, callback, true)
    }

    /**
     * Has three outcomes. With no active acceleration it starts at once. For the appId already
     * accelerating it returns with no dialog and no callback. For any other appId it shows a
     * confirm dialog, and ConfirmDialogListener carries out the switch.
     */
    fun requestAccelerate(
        activity: Activity,
        appId: String,
        appName: String,
        failCallback: (Int) -> Unit
    ) {
        if (!NetworkManager.isAccelerating()) {
            startAccelerate(activity, appId, appName, failCallback)
            return
        }
        val currentAppId = AccelerateManager.getCurrentAccAppId()
        if (currentAppId == appId) {
            return
        }
        val message:String = MnaContext.getStringById(AppResources.StringIds.acc_switch_confirm)
        val dialog = MnaCommonDialog(activity)
        dialog.setContent(message)
            .setPositive(MnaContext.getStringById(AppResources.StringIds.switch_game_positive_text))
            .setNegative(MnaContext.getStringById(AppResources.StringIds.cancel))
            .setSingle(false)
            .setOnClickBottomListener(ConfirmDialogListener(dialog, activity, appId, appName, failCallback))
        dialog.show()
    }

    /**
     * With needCallback false no stop listener is passed, so StopAccelerateCallback never finishes
     * the activity; the dialog's switch path uses this form.
     */
    fun stopAccelerate(activity: Activity?, needCallback: Boolean) {
        val callback: StopAccelerateCallback? = if (needCallback) StopAccelerateCallback(activity) else null
        AccelerateManager.stopAcc(activity, callback, "手动")
    }

    private class ConfirmDialogListener(
        private val dialog: MnaCommonDialog,
        private val activity: Activity,
        private val appId: String,
        private val appName: String,
        private val failCallback: (Int) -> Unit
    ) : ActionCallback {

        /**
         * Only dismisses the dialog; unlike onRetry it neither stops nor starts acceleration, so
         * the current session goes on.
         */
        override fun onConfirm() {
            dialog.dismiss()
        }

        /**
         * Order matters here: the current session is stopped without a stop listener, so the
         * activity stays open, and accSource is set to "3" before the restart. The restart runs
         * 300 ms after stopAcc is requested.
         */
        override fun onRetry() {
            dialog.dismiss()
            AccGlobalState.accSource = "3"
            stopAccelerate(activity, false)
            BackgroundExecutor.getInstance().executeDelayed(
                { postStartAccelerate(activity, appId, appName, failCallback) },
                300L
            )
        }

        override fun onCancel() {
            dialog.dismiss()
        }

        companion object {
            /**
             * Runs after the 300 ms delay and submits startAccelerate as a further
             * BackgroundExecutor task.
             */
            private fun postStartAccelerate(
                activity: Activity,
                appId: String,
                appName: String,
                failCallback: (Int) -> Unit
            ) {
                BackgroundExecutor.getInstance().execute { startAccelerateFromDialog(activity, appId, appName, failCallback) }
            }

            private fun startAccelerateFromDialog(
                activity: Activity,
                appId: String,
                appName: String,
                failCallback: (Int) -> Unit
            ) {
                startAccelerate(activity, appId, appName, failCallback)
            }
        }
    }

    /**
     * Forwards only the error code from onFailed to failCallback; start, progress, success, retry,
     * finish and status-change events are ignored.
     */
    private class AccelerateCallback(private val failCallback: (Int) -> Unit) : AccelerateCallbacks.AccelerateListener {

        override fun onStart() {}

        override fun onProgress(progress: Int) {}

        override fun onSuccess() {}

        override fun onFailed(errCode: Int) {
            failCallback(errCode)
        }

        override fun onRetry(retryTime: Int) {}

        override fun onFinish() {}

        override fun onAccStatusChanged(accStatus: AccStatus) {
        }
    }

    private class StopAccelerateCallback(private val activity: Activity?) : AccelerateCallbacks.StopListener {

        override fun onStart() {}

        /**
         * Finishes the activity only in Xriver mode and only when the session was not video
         * acceleration; the safe call skips a null activity.
         */
        override fun onStopped() {
            if (MnaContext.isXriverMode()) {
                if (!AccelerateManager.isVideoAcc()) {
                    activity?.finish()
                }
            }
        }
    }
}
