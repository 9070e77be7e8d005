// Stands in for the renamed private framework's application context holder (com.zallalia.android.framework.ZixieContext).
package com.zallalia.android.framework

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.provider.Settings
import com.zallalia.android.lib.lifecycle.ActivityObserver
import com.zallalia.android.lib.log.ZLog
import com.zallalia.android.lib.ui.dialog.CommonDialog
import java.io.File
import java.util.UUID
import unnamed.ActionCallback

/**
 * Holds the application, its build flags and the app-wide facts other code asks for (version,
 * screen size, folders, device id, first start).
 */
object ZixieContext {

    const val FIRST_START_NOT_FIRST = 1
    const val FIRST_START_AFTER_UPDATE = 2
    const val FIRST_START_AFTER_INSTALL = 3

    private const val PREF_NAME = "zixie_context"
    private const val KEY_LAST_VERSION = "last_version_code"
    private const val KEY_DEVICE_ID = "device_id"
    private const val EXIT_CONFIRM_TEXT = "Exit the app?"

    private var application: Application? = null
    private var official = false
    private var release = true
    private var debug = false
    private var logEnabled = true
    private var firstStart = 0

    fun attachApplication(app: Application) {
        application = app
    }

    fun setBuildFlags(isOfficial: Boolean, isRelease: Boolean, isDebug: Boolean, enableLog: Boolean) {
        official = isOfficial
        release = isRelease
        debug = isDebug
        logEnabled = enableLog
    }

    @JvmStatic
    fun getApplication(): Application? = application

    @JvmStatic
    fun getApplicationContext(): Context? = application?.applicationContext

    @JvmStatic
    fun getCurrentActivity(): Activity? = ActivityObserver.getCurrentActivity()

    @JvmStatic
    fun isOfficial(): Boolean = official

    @JvmStatic
    fun isRelease(): Boolean = release

    @JvmStatic
    fun isDebug(): Boolean = debug

    @JvmStatic
    fun enableLog(): Boolean = logEnabled

    /**
     * 3 on the first start after install, 2 on the first start after a version change, 1 otherwise.
     * Worked out once per process.
     */
    @JvmStatic
    @Synchronized
    fun isFirstStart(): Int {
        if (firstStart != 0) {
            return firstStart
        }
        val context = getApplicationContext() ?: return FIRST_START_NOT_FIRST
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val current = getVersionCode()
        val last = prefs.getLong(KEY_LAST_VERSION, -1L)
        firstStart = when {
            last == -1L -> FIRST_START_AFTER_INSTALL
            last != current -> FIRST_START_AFTER_UPDATE
            else -> FIRST_START_NOT_FIRST
        }
        prefs.edit().putLong(KEY_LAST_VERSION, current).apply()
        return firstStart
    }

    @JvmStatic
    fun getVersionName(): String {
        val context = getApplicationContext() ?: return ""
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    @JvmStatic
    fun getVersionCode(): Long {
        val context = getApplicationContext() ?: return 0L
        return try {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()
        } catch (e: PackageManager.NameNotFoundException) {
            0L
        }
    }

    @JvmStatic
    fun getVersionNameAndCode(): String = getVersionName() + "." + getVersionCode()

    @JvmStatic
    fun getScreenWidth(): Int = getApplicationContext()?.resources?.displayMetrics?.widthPixels ?: 0

    @JvmStatic
    fun getScreenHeight(): Int = getApplicationContext()?.resources?.displayMetrics?.heightPixels ?: 0

    /**
     * A stable id for this install: ANDROID_ID when the system has one, else a random UUID kept in
     * the app's preferences.
     */
    @JvmStatic
    @Synchronized
    fun getDeviceId(): String {
        val context = getApplicationContext() ?: return ""
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        prefs.getString(KEY_DEVICE_ID, null)?.let { return it }
        val androidId = try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            null
        }
        val id = if (androidId.isNullOrEmpty()) UUID.randomUUID().toString().replace("-", "") else androidId
        prefs.edit().putString(KEY_DEVICE_ID, id).apply()
        return id
    }

    /** The framework's own folder in the app's files dir, ending with a separator. */
    @JvmStatic
    fun getZixieFolder(): String {
        val context = getApplicationContext() ?: return ""
        val base = context.getExternalFilesDir(null) ?: context.filesDir
        val dir = File(base, "zixie")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath + File.separator
    }

    @JvmStatic
    fun getLogFolder(): String {
        val dir = File(getZixieFolder() + "log")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath + File.separator
    }

    /**
     * Runs one module's start-up block; a failure is logged and does not stop the caller.
     */
    @JvmStatic
    fun initModule(action: () -> Unit, onlySuccessReport: Boolean) {
        try {
            action()
            if (!onlySuccessReport) {
                ZLog.h("ZixieContext", "initModule done")
            }
        } catch (e: Throwable) {
            ZLog.k("ZixieContext", "initModule failed: $e")
        }
    }

    /** Leaves the app: finishes every activity and ends the process. */
    @JvmStatic
    fun exitAPP() {
        ActivityObserver.getActivityList().forEach { it.finish() }
        Process.killProcess(Process.myPid())
    }

    /**
     * Asks before leaving: the dialog's positive button (onRetry) leaves the app, the negative one
     * (onConfirm) and cancelling just close it. The callback hears the choice first.
     */
    @JvmStatic
    fun exitAPP(dialog: CommonDialog?, callback: ActionCallback?) {
        if (dialog == null) {
            exitAPP()
            return
        }
        val context = dialog.context
        dialog.setTitle(context.getString(R.string.dialog_title))
        dialog.setHtmlContent(EXIT_CONFIRM_TEXT)
        dialog.setPositive(context.getString(R.string.dialog_button_ok))
        dialog.setNegative(context.getString(R.string.dialog_button_cancel))
        dialog.setOnClickBottomListener(object : ActionCallback {
            override fun onRetry() {
                dialog.dismiss()
                callback?.onRetry()
                exitAPP()
            }

            override fun onConfirm() {
                dialog.dismiss()
                callback?.onConfirm()
            }

            override fun onCancel() {
                dialog.dismiss()
                callback?.onCancel()
            }
        })
        dialog.show()
    }
}
