package unnamed

import android.app.Activity
import android.text.TextUtils
import com.mitator.xspeed.core.AppResources
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.dialog.MnaCommonDialog
import com.mitator.xspeed.router.RouterHelper

/**
 * Offers an app update: a dialog with what is new; updating opens the download address outside
 * the app. Only a forced update (the server's updateType) can not be put off.
 */
object UpdateDialogHelper {

    /**
     * @param update the user asked for the check: "already the newest" is told too
     * @param compulsory show the offer even when it is optional (a forced one is always shown)
     */
    fun showUpdateDialog(activity: Activity, update: Boolean, compulsory: Boolean, info: UpdateInfo) {
        if (info.updateType == UpdateInfo.UPDATE_TYPE_NONE || TextUtils.isEmpty(info.newVersionURL)) {
            if (update) {
                MnaContext.showToastIfForeground(
                    MnaContext.getStringById(AppResources.StringIds.dialog_apk_update_version_new) + " " + MnaContext.getVersionName()
                )
            }
            return
        }
        if (activity.isFinishing) {
            return
        }
        val mustUpdate = info.updateType == UpdateInfo.UPDATE_TYPE_FORCE
        if (!mustUpdate && !compulsory) {
            return
        }
        val dialog = MnaCommonDialog(activity)
        dialog.setTitle(if (TextUtils.isEmpty(info.newVersionTitle)) info.newVersionName else info.newVersionTitle)
        dialog.setContent(info.newVersionInfo)
        dialog.setPositive("立即更新")
        if (!mustUpdate) {
            dialog.setNegative("以后再说")
        }
        dialog.setShouldCanceled(!mustUpdate)
        dialog.setOnClickBottomListener(object : ActionCallback {
            override fun onRetry() {
                LogHelper.logInfo("UpdateDialogHelper update to ${info.newVersionName}")
                RouterHelper.openSystemBrowser(activity, info.newVersionURL)
                if (!mustUpdate) {
                    dialog.dismiss()
                }
            }

            override fun onConfirm() {
                dialog.dismiss()
            }

            override fun onCancel() {
                dialog.dismiss()
            }
        })
        dialog.show()
    }
}
