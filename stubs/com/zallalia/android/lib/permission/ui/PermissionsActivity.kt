// Stands in for the renamed private framework's permission request page (com.zallalia.android.lib.permission.ui.PermissionsActivity).
package com.zallalia.android.lib.permission.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import com.zallalia.android.lib.permission.PermissionManager
import unnamed.ActionCallback

/**
 * A page without content that asks the system for the permissions PermissionManager.checkPermission
 * handed it and reports the outcome to the request's callback, then closes. A refusal can be
 * explained with getDialog(...) (positive: open the app's settings page).
 */
open class PermissionsActivity : AppCompatActivity() {

    companion object {
        private const val REQUEST_CODE = 0x5a11
        private const val SETTINGS_REQUEST_CODE = 0x5a12
    }

    /** Refusals are reported without asking the system again. */
    var isAutoDeny = false
        protected set

    /** The dialog uses the framework's wording. */
    var useDefault = true
        protected set

    /** The permission is granted on a system settings page. */
    var needSpecial = false
        protected set

    protected var scene: String = ""
        private set
    protected var permissions: ArrayList<String> = ArrayList()
        private set
    private var groups: ArrayList<String> = ArrayList()
    private var showDialog = true
    private var callback: PermissionManager.b? = null
    private var reported = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PermissionManager.attach(this)
        scene = intent.getStringExtra(PermissionManager.EXTRA_SCENE) ?: ""
        permissions = intent.getStringArrayListExtra(PermissionManager.EXTRA_PERMISSIONS) ?: ArrayList()
        groups = intent.getStringArrayListExtra(PermissionManager.EXTRA_GROUPS) ?: ArrayList()
        showDialog = intent.getBooleanExtra(PermissionManager.EXTRA_SHOW_DIALOG, true)
        callback = PermissionManager.takeCallback(intent.getIntExtra(PermissionManager.EXTRA_REQUEST_ID, -1))
        if (savedInstanceState == null) {
            if (permissions.isEmpty()) {
                reportError("no permission to request")
            } else {
                doRequestPermissionsAction(*permissions.toTypedArray())
            }
        }
    }

    /** Asks the system for [permissions]. */
    open fun doRequestPermissionsAction(vararg permissions: String) {
        @Suppress("DEPRECATION")
        requestPermissions(arrayOf(*permissions), REQUEST_CODE)
    }

    /** Refusals from now on are reported without asking the system. */
    fun setAutoDeny() {
        isAutoDeny = true
    }

    /** The dialog that explains the missing [tempPermissionGroupList]; null for none. */
    open fun getDialog(tempPermissionGroupList: List<String?>?): PermissionDialog? = PermissionDialog(this)

    /**
     * Explains that [missing] are not granted: the dialog's positive button opens the app's
     * settings page, the others report the refusal. Without a dialog the refusal is reported at once.
     */
    open fun showMissingPermissionDialog(missing: List<String>) {
        val dialog = if (showDialog) getDialog(missing) else null
        if (dialog == null) {
            reportDenied(missing)
            return
        }
        if (dialog.getUseDefault()) {
            val names = missing.joinToString("、") { p ->
                PermissionManager.getPermissionDesc(p).ifEmpty { p.substringAfterLast('.') }
            }
            val scenes = missing.map { PermissionManager.getPermissionContent(it).ifEmpty { PermissionManager.getPermissionScene(it) } }
                .filter { it.isNotEmpty() }.distinct().joinToString("<br>")
            dialog.setTitle(names)
            dialog.setHtmlContent(scenes)
            dialog.setPositive(getString(com.zallalia.android.lib.ui.dialog.R.string.dialog_button_ok))
            dialog.setNegative(getString(com.zallalia.android.lib.ui.dialog.R.string.dialog_button_cancel))
        }
        dialog.setShouldCanceled(true)
        dialog.setOnClickBottomListener(object : ActionCallback {
            override fun onRetry() {
                dialog.dismiss()
                openSettings()
            }

            override fun onConfirm() {
                dialog.dismiss()
                reportCancel(missing)
            }

            override fun onCancel() {
                dialog.dismiss()
                reportCancel(missing)
            }
        })
        dialog.show()
    }

    /** Opens the app's page in the system settings; the result is checked on return. */
    protected fun openSettings() {
        try {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
            @Suppress("DEPRECATION")
            startActivityForResult(intent, SETTINGS_REQUEST_CODE)
        } catch (e: Exception) {
            reportError("open settings failed: $e")
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SETTINGS_REQUEST_CODE) {
            checkAndFinish()
        }
    }

    /** Reports success when everything is granted now, else the refusal of what is missing. */
    protected fun checkAndFinish() {
        val missing = permissions.filter { !PermissionManager.isAllPermissionOK(this, it) }
        if (missing.isEmpty()) {
            reportSuccess()
        } else {
            reportDenied(missing)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        @Suppress("DEPRECATION")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_CODE) {
            return
        }
        val denied = ArrayList<String>()
        permissions.forEachIndexed { index, p ->
            if (grantResults.getOrNull(index) == PackageManager.PERMISSION_GRANTED) {
                PermissionManager.clearDeny(this, p)
            } else {
                PermissionManager.recordDeny(this, p)
                denied.add(p)
            }
        }
        if (denied.isEmpty() && permissions.isNotEmpty()) {
            reportSuccess()
        } else if (denied.isEmpty()) {
            reportCancel(this.permissions)
        } else {
            setAutoDeny()
            showMissingPermissionDialog(denied)
        }
    }

    private fun groupOf(permission: String): String = groups.firstOrNull {
        PermissionManager.getPermissionsOfGroups(listOf(it)).contains(permission)
    } ?: ""

    protected fun reportSuccess() {
        if (!reported) {
            reported = true
            callback?.onSuccess()
        }
        finish()
    }

    protected fun reportDenied(missing: List<String>) {
        if (!reported) {
            reported = true
            missing.firstOrNull()?.let { callback?.b(scene, groupOf(it), it) }
        }
        finish()
    }

    protected fun reportCancel(missing: List<String>) {
        if (!reported) {
            reported = true
            missing.firstOrNull()?.let { callback?.a(scene, groupOf(it), it) }
        }
        finish()
    }

    protected fun reportError(msg: String) {
        if (!reported) {
            reported = true
            callback?.c(msg)
        }
        finish()
    }

    override fun finish() {
        super.finish()
        @Suppress("DEPRECATION")
        overridePendingTransition(0, 0)
    }
}
