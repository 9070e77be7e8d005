package unnamed

import android.app.Activity
import android.content.Context
import android.location.LocationManager
import com.zallalia.android.lib.permission.PermissionManager

/**
 * Asks for a plain list of Android permissions from an Activity (through the permission
 * manager's request page), and reads whether location (GPS) is switched on.
 */
object PermissionRequester {

    /**
     * Requests [permissions] with [activityClass] as the request page; the list is registered as
     * one permission group (named after the permissions) so the manager can expand it.
     */
    fun requestWithActivity(
        activity: Activity,
        scene: String,
        showDialog: Boolean,
        permissions: List<String>,
        activityClass: Class<out Activity>,
        callback: PermissionManager.b?
    ) {
        if (permissions.isEmpty()) {
            callback?.c("no permission to request")
            return
        }
        val groupId = permissions.joinToString(",")
        PermissionManager.addPermissionGroup(groupId, permissions[0], permissions)
        PermissionManager.checkPermission(activity, scene, showDialog, activityClass, callback, listOf(groupId))
    }

    /** True when the GPS or the network location provider is enabled. */
    fun isGpsEnabled(context: Context?): Boolean {
        val locationManager = context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }
}
