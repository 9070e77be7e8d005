/*
 * Default handler for permission request outcomes. Each callback writes a log line, and the three
 * non-success callbacks also show a toast when the constructor flag is true. Subclasses override
 * only the outcomes they act on; an override that skips super loses the log line and toast.
 */
package unnamed

import com.zallalia.android.lib.permission.PermissionManager
import com.mitator.xspeed.core.MnaContext

/**
 * 权限请求结果回调的基类：默认只记录日志，子类按需覆盖
 *
 * @param toastOnFailure 为 true 时，拒绝或出错会弹出提示
 */
open class PermissionCallbackBase(private val toastOnFailure: Boolean) : PermissionManager.b {

    /** 用户在应用的说明弹窗中拒绝 */
    override fun a(scene: String, permissionGroupID: String, permission: String) {
        LogHelper.logInfo("permission declined in dialog: scene=$scene, group=$permissionGroupID, permission=$permission")
        if (toastOnFailure) MnaContext.showToastMessage("未获得所需权限")
    }

    /** 系统拒绝了权限 */
    override fun b(scene: String, permissionGroupID: String, permission: String) {
        LogHelper.logInfo("permission denied: scene=$scene, group=$permissionGroupID, permission=$permission")
        if (toastOnFailure) MnaContext.showToastMessage("未获得所需权限")
    }

    /** 无法发起权限请求 */
    override fun c(msg: String) {
        LogHelper.logWarning("permission request error: $msg")
        // This path shows the incoming message itself rather than the fixed text, so the user sees
        // why the request could not start.
        if (toastOnFailure) MnaContext.showToastMessage(msg)
    }

    /** 所需权限均已授予 */
    override fun onSuccess() {
        LogHelper.logInfo("permission granted")
    }
}
