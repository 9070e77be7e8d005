/*
 * Wraps the base context with LocaleHelper and updates resources to its locale. It then filters
 * requests the same way as the two-day deny window check. If nothing was denied recently, the
 * parent requests everything. Otherwise it either sends one permission to doSpecialCheck or sets
 * auto-deny and shows the missing-permission dialog. getDialog gives a dialog only in that
 * auto-deny state, copying the useDefault and needSpecial flags onto it.
 */
package com.mitator.xspeed.permission

import android.content.Context
import android.os.Bundle
import com.zallalia.android.common.permission.special.PermissionsActivityWithSpecial
import com.zallalia.android.lib.permission.PermissionManager
import com.zallalia.android.lib.permission.ui.PermissionDialog
import unnamed.LocaleHelper
import unnamed.PermissionSpecialHelper

class MnaPermissionsActivityV2 : PermissionsActivityWithSpecial() {
    override fun attachBaseContext(context: Context?) {
        // A null context skips wrapping and is passed to the parent unchanged.
        context?.let {
            super.attachBaseContext(LocaleHelper.wrapContext(it))
        } ?: run {
            super.attachBaseContext(context)
        }
    }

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
        if (tempPermissionList.isEmpty()) {
            super.doRequestPermissionsAction(*permissions)
        } else {
            // Picks the first recently denied permission for which needsSpecialCheck returns
            // false. For example, with [A, B] where only B returns false, B is picked and the loop
            // stops.
            var needSpecialPermission:String? = null
            for (tempNeedPermission in tempPermissionList) {
                if (!PermissionSpecialHelper.needsSpecialCheck(this, tempNeedPermission)) {
                    needSpecialPermission = tempNeedPermission
                    break
                }
            }
            // Only that single picked permission is checked. The auto-deny dialog path runs only
            // when no permission was picked.
            if (null != needSpecialPermission) {
                doSpecialCheck(needSpecialPermission)
            } else {
                setAutoDeny()
                showMissingPermissionDialog(tempPermissionList)
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate and before showTips, so the resources use the stored locale
        // when the tips appear.
        LocaleHelper.updateResources(resources, LocaleHelper.getLocale(this))
        showTips()
    }

    override fun getDialog(tempPermissionGroupList: List<String?>?): PermissionDialog? {
        var dialog: PermissionDialog? = null
        // Returns null unless auto-deny has been set, as in the fallback branch above. The group
        // list is not used.
        if (isAutoDeny) {
            (MnaPermissionDialog(this)).let {
                it.setUseDefault(useDefault)
                it.setNeedSpecial(needSpecial)
                dialog = it
            }
        }
        return dialog
    }
}
