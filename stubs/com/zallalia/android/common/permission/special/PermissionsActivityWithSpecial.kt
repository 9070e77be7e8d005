// Stands in for the renamed private framework's permission page with system-settings permissions (com.zallalia.android.common.permission.special.PermissionsActivityWithSpecial).
package com.zallalia.android.common.permission.special

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.zallalia.android.lib.permission.PermissionManager
import com.zallalia.android.lib.permission.ui.PermissionsActivity

/**
 * The permissions page for permissions that are granted on a system settings page: doSpecialCheck
 * opens that page and checks again on return; showTips shows at the top why the permissions are
 * asked for while the system asks.
 */
open class PermissionsActivityWithSpecial : PermissionsActivity() {

    /** Sends the user to the settings page where [permission] is granted. */
    open fun doSpecialCheck(permission: String) {
        needSpecial = true
        openSettings()
    }

    /** Shows the scene texts of the requested permissions at the top of the page. */
    open fun showTips() {
        val text = permissions.map {
            PermissionManager.getPermissionContent(it).ifEmpty { PermissionManager.getPermissionScene(it) }
        }.filter { it.isNotEmpty() }.distinct().joinToString("\n")
        if (text.isEmpty()) {
            return
        }
        val pad = (16 * resources.displayMetrics.density).toInt()
        val tips = TextView(this)
        tips.text = text
        tips.setTextColor(Color.WHITE)
        tips.setBackgroundColor(0xCC000000.toInt())
        tips.setPadding(pad, pad, pad, pad)
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.TOP
        addContentView(tips, params)
    }
}
