/*
 * Wraps the location and storage permission flows around PermissionManager and
 * PermissionRequester. Location is ready only when the coarse-location permission is granted and
 * GPS is on. Requests go through a permissions activity. Each request passes an anonymous
 * PermissionCallbackBase subclass that relays results to an optional caller callback.
 * showLocationDialog shows an HTML explanation dialog whose handlers either report straight to
 * that callback or start requestLocationPermission. Group checks come in a context-based form and
 * an Activity-based form, and each form launches a different permissions activity class.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.text.method.LinkMovementMethod
import android.view.View

import com.zallalia.android.lib.permission.PermissionManager
import com.zallalia.android.lib.text.TextFactoryUtils
import com.mitator.xspeed.core.AppResources.StringIds
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.dialog.MnaCommonDialog
import com.mitator.xspeed.permission.MnaPermissionsActivity
import com.mitator.xspeed.permission.MnaPermissionsActivityV2

/**
 * 位置权限流程封装
 *
 * 初始化时注册 SCAN 和 EXTERNAL_STORAGE 权限组。
 */
object LocationPermissionHelper {

    /**
     * Group keys passed to PermissionManager; registerPermissionGroups attaches the location
     * entries to SCAN and the storage entries to EXTERNAL_STORAGE.
     */
    const val SCAN_GROUP_ID = "SCAN"
    const val STORAGE_GROUP_ID = "EXTERNAL_STORAGE"
    const val NO_FLAGS = 0
    /**
     * 2 × 24 × 60 × 60 × 1000 = 172,800,000 milliseconds; the 2L literal makes the whole product,
     * and so the constant, a Long.
     */
    const val TWO_DAYS_MS = 2L * 24 * 60 * 60 * 1000

    /**
     * Runs once, on first access to the object, so the groups are registered before any method
     * here executes; calling registerPermissionGroups directly repeats the registration.
     */
    init {
        registerPermissionGroups()
    }

    /**
     * 检查定位权限是否已授予且 GPS 已开启
     */
    fun hasLocationAccess(): Boolean {
        // The && short-circuits, so GPS is checked only once coarse location is granted; fine
        // location is never examined here, and isLocationReady applies the same test.
        return PermissionManager.isAllPermissionOK(MnaContext.appContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                && PermissionRequester.isGpsEnabled(MnaContext.appContext)
    }

    /**
     * 在指定的 Activity 上下文中请求定位权限
     */
    fun requestLocationPermission(scene: String, activity: Activity, permissionCallback: PermissionManager.b?) {
        // The request is tied to the given activity, asks for coarse location alone and uses the
        // V2 permissions activity.
        PermissionRequester.requestWithActivity(
            activity,
            scene,
            true,
            mutableListOf(Manifest.permission.ACCESS_COARSE_LOCATION),
            MnaPermissionsActivityV2::class.java,
            object : PermissionCallbackBase(false) {
                // Each override runs the base handling first, then relays the same arguments to
                // the caller's callback when one was supplied.
                override fun a(scene: String, permissionGroupID: String, permission: String) {
                    super.a(scene, permissionGroupID, permission)
                    permissionCallback?.a(scene, permissionGroupID, permission)
                }

                override fun b(scene: String, permissionGroupID: String, permission: String) {
                    super.b(scene, permissionGroupID, permission)
                    permissionCallback?.b(scene, permissionGroupID, permission)
                }

                override fun c(msg: String) {
                    super.c(msg)
                    permissionCallback?.c(msg)
                }

                override fun onSuccess() {
                    super.onSuccess()
                    // The local broadcast is sent before the caller's onSuccess, so listeners hear
                    // about the grant even when permissionCallback is null.
                    LocalBroadcastSender.notifyPermissionGranted(activity)
                    permissionCallback?.onSuccess()
                }
            }
        )
    }

    /**
     * 权限组检查
     */
    fun checkPermissionGroup(
        scene: String,
        permissionCallback: PermissionManager.b?,
        permissionGroupID: List<String>
    ) {
        // Uses the shared context and the older permissions activity rather than an Activity; the
        // requested group IDs go in as the last argument.
        PermissionManager.checkPermission(
            MnaContext.context,
            scene,
            true,
            MnaPermissionsActivity::class.java,
            object : PermissionCallbackBase(false) {
                // Unlike requestLocationPermission, these overrides do not call super, so only the
                // caller's callback sees results, and a null callback drops them entirely.
                override fun a(scene: String, permissionGroupID: String, permission: String) {
                    permissionCallback?.a(scene, permissionGroupID, permission)
                }

                override fun b(scene: String, permissionGroupID: String, permission: String) {
                    permissionCallback?.b(scene, permissionGroupID, permission)
                }

                override fun c(msg: String) {
                    permissionCallback?.c(msg)
                }

                override fun onSuccess() {
                    permissionCallback?.onSuccess()
                }
            },
            permissionGroupID
        )
    }

    /**
     * 带 Activity 参数的权限组检查
     */
    fun checkPermissionGroupV2(
        scene: String,
        activity: Activity,
        permissionCallback: PermissionManager.b?,
        permissionGroupID: List<String>
    ) {
        // Same relay as checkPermissionGroup, but launched from the given activity and routed
        // through the V2 permissions activity.
        PermissionManager.checkPermission(
            activity,
            scene,
            true,
            MnaPermissionsActivityV2::class.java,
            object : PermissionCallbackBase(false) {
                override fun a(scene: String, permissionGroupID: String, permission: String) {
                    permissionCallback?.a(scene, permissionGroupID, permission)
                }

                override fun b(scene: String, permissionGroupID: String, permission: String) {
                    permissionCallback?.b(scene, permissionGroupID, permission)
                }

                override fun c(msg: String) {
                    permissionCallback?.c(msg)
                }

                override fun onSuccess() {
                    permissionCallback?.onSuccess()
                }
            },
            permissionGroupID
        )
    }

    /**
     * 检查单个权限组，不需要回调
     */
    fun requestPermissionGroup(scene: String, activity: Activity, permissionGroupID: String) {
        // Wraps the single ID in a one-element list; passing a null callback means the outcome is
        // not reported to anyone.
        checkPermissionGroupV2(scene, activity, null, ArrayList<String>().apply {
            add(permissionGroupID)
        })
    }

    /**
     * 判断定位是否就绪（权限 + GPS）
     */
    val isLocationReady: Boolean
        get() = PermissionManager.isAllPermissionOK(MnaContext.appContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                && PermissionRequester.isGpsEnabled(MnaContext.appContext)

    /**
     * 显示定位访问权限对话框
     */
    fun showLocationDialog(scene: String, activity: Activity, permissionCallback: PermissionManager.b?) {
        val context = activity
        // The dialog is captured by the click callback below, so every handler can dismiss it
        // before acting.
        val dialog = MnaCommonDialog(context)
        // The title is HTML: the quoted app name, a line break, then the location title, all
        // inside one coloured font span.
        dialog.setTitle(
            "<font color=#0FC0C4>\"" + context.getString(StringIds.app_name) + "\"<br>" +
                    context.getString(StringIds.access_your_location_title) + "</font>"
        )
            .setHtmlContent(
                TextFactoryUtils.c(
                    context.getString(StringIds.access_your_location_content_1)
                            + "\"" + context.getString(StringIds.app_name) + "\""
                            + context.getString(StringIds.access_your_location_content_2),
                    HashMap<String, View.OnClickListener>().apply {
                        // The privacy title text is the key bound to the click handler;
                        // LinkMovementMethod is what lets clickable spans in the content react to
                        // taps.
                        put(
                            context.getString(StringIds.privacy_title),
                            View.OnClickListener { v -> onPrivacyLinkClick(context, v) }
                        )
                    }
                ),
                LinkMovementMethod.getInstance()
            )
            .setPositive(MnaContext.getStringById(StringIds.privacy_agreement_agree))
            .setNegative(MnaContext.getStringById(StringIds.dialog_button_cancel))
            .setOnClickBottomListener(
                object : ActionCallback {
                    // onConfirm and onCancel make the identical a call with an empty group ID and
                    // coarse location; only onRetry starts a new permission request.
                    override fun onConfirm() {
                        dialog.dismiss()
                        permissionCallback?.a(scene, "", Manifest.permission.ACCESS_COARSE_LOCATION)
                    }

                    // Restarts the flow through requestLocationPermission with the same scene,
                    // activity and callback.
                    override fun onRetry() {
                        dialog.dismiss()
                        requestLocationPermission(scene, context, permissionCallback)
                    }

                    override fun onCancel() {
                        dialog.dismiss()
                        permissionCallback?.a(scene, "", Manifest.permission.ACCESS_COARSE_LOCATION)
                    }
                }
            ).show()
    }

    /**
     * 注册 SCAN 和 EXTERNAL_STORAGE 权限组
     */
    fun registerPermissionGroups() {
        // SCAN is keyed by coarse location but lists both the coarse and the fine location
        // permissions.
        PermissionManager.addPermissionGroup(
            SCAN_GROUP_ID,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            ArrayList<String>().apply {
                add(Manifest.permission.ACCESS_COARSE_LOCATION)
                add(Manifest.permission.ACCESS_FINE_LOCATION)
            }
        )
        PermissionManager.addPermissionGroupDesc(
            SCAN_GROUP_ID,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            MnaContext.getStringById(StringIds.permission_location_title)
        )
        PermissionManager.addPermissionGroupScene(
            SCAN_GROUP_ID,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            MnaContext.getStringById(StringIds.permission_location_scene)
        )
        // The storage group receives title and scene strings keyed by WRITE_EXTERNAL_STORAGE.
        PermissionManager.addPermissionGroupDesc(
            STORAGE_GROUP_ID,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            MnaContext.getStringById(StringIds.permission_storage_title)
        )
        PermissionManager.addPermissionGroupScene(
            STORAGE_GROUP_ID,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            MnaContext.getStringById(StringIds.permission_storage_scene)
        )
    }

    /**
     * 隐私链接点击处理
     */
    private fun onPrivacyLinkClick(context: Activity, v: View) {
        // Opens the privacy URL taken from string resources; the tapped view plays no part.
        SettingsLauncher.openUrl(context, context.getString(StringIds.privacy_url))
    }
}
