package com.mitator.xspeed.core

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import android.view.Gravity
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.zallalia.android.framework.ZixieContext
import com.zallalia.android.lib.lifecycle.ApplicationObserver
import com.zallalia.android.lib.lifecycle.LifecycleHelper
import com.zallalia.android.lib.utils.os.BuildUtils
import com.mitator.xspeed.dialog.MnaCommonDialog
import unnamed.ActionCallback
import unnamed.BackgroundExecutor
import unnamed.AppChannel
import unnamed.KeyValueStore
import unnamed.LogHelper
import unnamed.NumberParser
import unnamed.ToastUtils

/**
 * Application context utilities for the XSpeed app.
 * Handles basic app information, build configuration, and common UI operations.
 */
object MnaContext {
    
    // Version constants
    private const val versionTag = "Tag_Xriver_5.0.4_201942"
    private const val debugEnabled = false
    private const val releaseFlag = true

    /** Cached log directory path */
    @get:JvmName("cachedLogPath") private val logPath: String by lazy {
        // Evaluated once per process. A storage permission granted after the first access does not
        // move logs to external storage.
        val logDir = if (ContextCompat.checkSelfPermission(
                getAppContext(), 
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Use external storage if permission granted
            Environment.getExternalStorageDirectory().absolutePath + "/mocmna/Applog"
        } else {
            // Use app-specific directory if no permission
            val externalLogDir = getAppContext().getExternalFilesDir("log")?.absolutePath
            // getExternalFilesDir can return null when shared storage is unavailable, so the
            // framework log folder is used instead.
            externalLogDir ?: ZixieContext.getLogFolder()
        }
        logDir
    }

    /** Cached first start flag */
    @get:JvmName("cachedFirstStart") private val firstStart: Int by lazy {
        // Read once and cached, so later calls return the same value for the life of the process.
        ZixieContext.isFirstStart()
    }

    /** Custom tag */
    private var customTag: String = ""

    // App state accessors

    /**
     * Gets the activity duration from LifecycleHelper
     * @return Activity duration
     */
    fun getActivityDuration(): Long = LifecycleHelper.a.k()

    /**
     * Gets the current application instance
     * @return Application instance
     */
    fun getApplication(): Application = ZixieContext.getApplication()!!

    /**
     * Gets the application context
     * @return Application context
     */
    fun getAppContext(): Context = ZixieContext.getApplicationContext()!!

    /**
     * Gets the first start flag
     * @return First start flag value
     */
    fun getFirstStart(): Int = firstStart

    /**
     * Gets the current distribution channel
     * @return Channel identifier
     */
    fun getChannel(): String = AppChannel.channel()

    /**
     * Checks if running on a special distribution channel
     * @return true if running on special channel, false otherwise
     */
    fun isSpecialChannel(): Boolean = getChannel() == "10003"

    /**
     * Gets the currently active activity
     * @return Current activity instance or null
     */
    fun getCurrentActivity(): Activity? = ZixieContext.getCurrentActivity()

    /**
     * Gets the device identifier
     * @return Device ID string
     */
    fun getDeviceId(): String = ZixieContext.getDeviceId()

    /**
     * Gets hash value of device ID
     * @return Hash value as long
     */
    fun getDeviceIdHash(): Long = NumberParser.hashToLong(getDeviceId().hashCode())


    /**
     * Gets the logging directory path
     * @return Path to log directory
     */
    fun getLogDirectory(): String = getLogPath()

    /**
     * Gets app ID for the specified platform
     * @param platform Platform type
     * @return App ID for the platform or empty string if unknown
     */
    fun getAppIdByPlatform(platform: Int): String {
        // Platform 1 maps to the QQ app ID and 2 to the WeChat app ID. Any other value gives "".
        return when (platform) {
            1 -> getQqAppId() // QQ
            2 -> getWxAppId() // WeChat
            else -> ""
        }
    }

    /**
     * Gets QQ platform app ID
     * @return QQ app ID string
     */
    fun getQqAppId(): String {
        return getAppContext().getString(R.string.appid_qq)
    }

    /**
     * Gets screen height in pixels
     * @return Screen height
     */
    fun getScreenHeight(): Int = ZixieContext.getScreenHeight()

    /**
     * Gets screen width in pixels
     * @return Screen width
     */
    fun getScreenWidth(): Int = ZixieContext.getScreenWidth()

    /**
     * Gets string resource by ID
     * @param stringId String resource ID
     * @return Resolved string value
     */
    fun getStringById(stringId: Int): String {
        return getAppContext().resources.getString(stringId)
    }

    fun getString(stringId: Int): String = getStringById(stringId)

    // The values above under the property names the callers read them by.
    @JvmField
    val instance: MnaContext = this
    val appContext: Context
        @JvmName("appContextValue") get() = getAppContext()
    val applicationContext: Context
        @JvmName("applicationContextValue") get() = getAppContext()
    val context: Context
        @JvmName("contextValue") get() = getAppContext()
    val currentActivity: Activity?
        @JvmName("currentActivityValue") get() = getCurrentActivity()
    val isXriverMode: Boolean
        @JvmName("isXriverModeValue") get() = isXriverMode()
    val isRelease: Boolean
        @JvmName("isReleaseValue") get() = isRelease()
    val isOfficial: Boolean
        @JvmName("isOfficialValue") get() = isOfficial()
    val isSpecialChannel: Boolean
        @JvmName("isSpecialChannelValue") get() = isSpecialChannel()
    val deviceId: String
        @JvmName("deviceIdValue") get() = getDeviceId()
    val deviceIdHash: Long
        @JvmName("deviceIdHashValue") get() = getDeviceIdHash()
    val wxAppId: String
        @JvmName("wxAppIdValue") get() = getWxAppId()
    val qqAppId: String
        @JvmName("qqAppIdValue") get() = getQqAppId()
    val channel: String
        @JvmName("channelValue") get() = getChannel()
    val logDirectory: String
        @JvmName("logDirectoryValue") get() = getLogDirectory()
    val versionNameAndCode: String
        @JvmName("versionNameAndCodeValue") get() = getVersionNameAndCode()
    val screenWidth: Int
        @JvmName("screenWidthValue") get() = getScreenWidth()
    val screenHeight: Int
        @JvmName("screenHeightValue") get() = getScreenHeight()

    /**
     * Gets TDM app ID as integer
     * @return TDM app ID
     */
    fun getTdmAppIdHash(): Int {
        // The ID is stored as a string resource and converted to Int here.
        return NumberParser.parseInt(getAppContext().getString(R.string.appid_tdm))
    }

    /**
     * Gets version tag string
     * @return Version tag
     */
    fun getVersionTag(): String = versionTag

    /**
     * Gets current app version code
     * @return Version code
     */
    fun getVersionCode(): Long = ZixieContext.getVersionCode()

    /**
     * Gets the start time of the app
     * @return Start time
     */
    fun getStartTime(): Long = LifecycleHelper.a.s()

    /**
     * Gets current app version name
     * @return Version name string
     */
    fun getVersionName(): String = ZixieContext.getVersionName()

    /**
     * Gets combined version name and code string
     * @return Version name and code string
     */
    fun getVersionNameAndCode(): String = ZixieContext.getVersionNameAndCode()

    /**
     * Gets custom tag
     * @return Custom tag string
     */
    fun getCustomTag(): String = customTag

    /**
     * Gets standard app tag for logging
     * @return Tag string
     */
    fun getTag(): String = getVersionTag()

    /**
     * Gets WeChat app ID
     * @return WeChat app ID string
     */
    fun getWxAppId(): String {
        return getAppContext().getString(R.string.appid_wx)
    }

    /**
     * Checks if this is an official build
     * @return true if official build, false otherwise
     */
    fun isOfficial(): Boolean = false

    /**
     * Checks if this is a release build
     * @return true if release build, false otherwise
     */
    fun isRelease(): Boolean = !isOfficial()

    /**
     * Whether the game-helper SDK's appid must equal the accelerated appid exactly; when false,
     * appids of the same game group count as one. Only official (test) builds match strictly.
     */
    fun isStrictAppIdMatch(): Boolean = isOfficial()

    /**
     * Checks if running in Xriver mode
     * @return true if in Xriver mode, false otherwise
     */
    fun isXriverMode(): Boolean {
        // With isOfficial() fixed to false, isRelease() is always true, so this always reduces to
        // the package-name check.
        return isXriverApp()
    }

    /**
     * Sets custom tag
     * @param tag Custom tag string
     */
    fun setCustomTag(tag: String?) {
        // A null tag is ignored and keeps the previous value.
        tag?.let {
            customTag = it
        }
    }

    /**
     * Initializes a module with completion callback
     * @param onComplete Completion callback
     */
    fun initModule(onComplete: (() -> Unit), onlySuccessReport: Boolean) {
        ZixieContext.initModule({
            onComplete()
        }, onlySuccessReport)
    }

    // Helper methods

    /**
     * Determines if this is the Xriver app variant
     * @return true if Xriver app, false otherwise
     */
    private fun isXriverApp(): Boolean {
        return if (isRelease()) {
            getAppContext().packageName == "com.tencent.xriver"
        } else {
            // Detects the variant by whether its main activity class is on the classpath. A failed
            // lookup means it is not that variant.
            try {
                Class.forName("com.tencent.xriver.base.main.MainActivity")
                return true
            } catch (e: Exception) {
                return false
            }
        }
    }

    /**
     * Gets the log directory path
     * @return Path to log directory
     */
    private fun getLogPath(): String = logPath

    /**
     * Shows an icon toast with message
     * @param message Toast message
     * @param duration Toast duration (SHORT or LONG)
     */
    private fun showIconToast(message: String, duration: Int) {
        // Centred with zero offsets. The text size comes from the common toast dimension resource.
        val context = getAppContext()
        ToastUtils.showIconToast(
            context,
            context.resources.getDrawable(R.mipmap.icon),
            message,
            context.resources.getDimension(R.dimen.zallalia_common_toast_text_size),
            duration,
            Gravity.CENTER,
            0,
            0
        );
    }


    /**
     * Shows a plain system toast
     * @param message Toast message
     * @param duration Toast duration (SHORT or LONG)
     */
    private fun showToastNow(message: String, duration: Int) {
        // Uses the application context so the toast does not depend on a live activity.
        Toast.makeText(ZixieContext.getApplicationContext(), message, duration).show()
    }

    /**
     * Logs a debug message
     * @param message Debug message
     */
    fun logDebug(message: String) {
        try {
            // The toast appears only when the "debugToast" switch is on and the build is not
            // official. The verbose log is always written.
            if (KeyValueStore.getBoolean("debugToast", false) 
                && !ZixieContext.isOfficial()
            ) {
                showToastWithDuration(message, Toast.LENGTH_SHORT)
            }
            // Any exception from the toast or log call is swallowed, so debug logging never throws
            // to the caller.
            LogHelper.logTaggedVerbose("Debug", message)
        } catch (e: Throwable) {
            // Ignore exceptions in debug logging
        }
    }
    
    /**
     * Shows test warning for development builds
     */
    fun showTestWarning() {
        // Always skipped while isRelease() stays true.
        if (!isRelease()) {
            showErrorToast("测试版本，请勿外泄~")
        }
    }

    /**
     * Shows an error toast with long duration
     * @param message Error message
     */
    fun showErrorToast(message: String) {
        showToastWithDuration(message, Toast.LENGTH_LONG)
    }

    /**
     * Shows a standard toast with short duration
     * @param message Toast message
     */
    fun showToast(message: String) {
        showToastWithDuration(message, Toast.LENGTH_SHORT)
    }

    /**
     * Shows a success icon toast
     * @param message Success message
     */
    fun showSuccessToast(message: String) {
        ToastUtils.showShortIconToast(
            getAppContext(),
            getAppContext().resources.getDrawable(R.mipmap.ic_toast_success),
            message
        )
    }

    /**
     * Shows toast with string resource
     * @param resourceId String resource ID
     */
    fun showToastById(resourceId: Int) {
        showToastMessage(getStringById(resourceId))
    }

    /**
     * Shows toast with message
     * @param message Toast message
     */
    fun showToastMessage(message: String) {
        showToast(message)
    }

    /**
     * Shows toast with specified duration, handling the app being in background
     * @param message Toast message
     * @param duration Toast duration (SHORT or LONG)
     */
    fun showToastWithDuration(message: String, duration: Int) {
        // From Android 11 (API 30), toasts with a custom view are not shown while the app is in
        // the background. In that case a plain system toast is posted to BackgroundExecutor, and
        // the icon toast is used otherwise.
        if (BuildUtils.a.f() >= 30) { // Android 11 or higher
            if (ApplicationObserver.isAPPBackground()) {
                BackgroundExecutor.getInstance().post {
                    showToastNow(message, duration)
                }
            } else {
                showIconToast(message, duration)
            }
        } else {
            showIconToast(message, duration)
        }
    }

    /**
     * Shows toast only if app is in foreground
     * @param message Toast message
     */
    fun showToastIfForeground(message: String) {
        // The message is dropped while the app is in the background. When shown, it uses the long
        // duration.
        if (!ApplicationObserver.isAPPBackground()) {
            showErrorToast(message)
        }
    }

    /**
     * Shows "coming soon" toast message
     */
    fun showComingSoon() {
        showErrorToast(getStringById(R.string.common_coming_soon))
    }

    /**
     * Shows exit app dialog
     */
    fun showExitDialog() {
        // Passes the current activity to the dialog, and that activity may be null.
        ZixieContext.exitAPP(MnaCommonDialog(getCurrentActivity()), null)
    }
    
    /**
     * Shows exit app dialog with callback
     * @param activity Parent activity
     * @param callback Optional callback for dialog actions
     */
    fun showExitDialogWithCallback(activity: Activity, callback: ActionCallback?) {
        ZixieContext.exitAPP(MnaCommonDialog(activity), callback)
    }
}
