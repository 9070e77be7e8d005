/*
 * Keeps the system from being asked again for permissions whose group was denied recently. If any
 * requested permission falls in the two-day window, this marks the request as auto-denied and
 * shows the missing-permission dialog for those permissions. That dialog is an
 * MnaPermissionDialog.
 */
package com.mitator.xspeed.permission

import com.zallalia.android.lib.permission.PermissionManager
import com.zallalia.android.lib.permission.ui.PermissionDialog
import com.zallalia.android.lib.permission.ui.PermissionsActivity

class MnaPermissionsActivity : PermissionsActivity() {
    override fun doRequestPermissionsAction(vararg permissions: String) {
        val tempPermissionList: MutableList<String> = ArrayList()
        for (tempPermission in permissions) {
            // 两天（毫秒）内被拒绝过的权限
            if (!tempPermission.isNullOrEmpty() &&
                (System.currentTimeMillis() - PermissionManager.getPermissionGroupDenyTime(
                    tempPermission
                )) < 172800000L
            ) {
                tempPermissionList.add(tempPermission)
            }
        }
        // One recently denied permission is enough to stop the whole request. Only when none
        // matched does the parent get the full original array, not a filtered one.
        if (tempPermissionList.isEmpty()) {
            super.doRequestPermissionsAction(*permissions)
        } else {
            setAutoDeny()
            showMissingPermissionDialog(tempPermissionList)
        }
    }

    /**
     * Ignores the group list and always builds a new MnaPermissionDialog.
     */
    override fun getDialog(tempPermissionGroupList: List<String?>?): PermissionDialog {
        return MnaPermissionDialog(this)
    }
}
