/*
 * Sets up the app process. onCreate first records the singleton instance and starts Koin. It then
 * loads user info, configures Bugly crash reporting, starts the X5 web engine and starts the
 * analytics reporter, in that order, because initUserReporter passes the UserRepository that
 * initUserInfo first pulls lazily from Koin. In the main process it also reports the count and
 * total megabytes of the release log files and starts AccelerateService. In every process it then
 * initializes XRiverManager, tagged TYPE_MAIN or TYPE_SERVER by the same main-process check.
 */
package com.tencent.xriver

import android.app.Application
import android.util.Log
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.crashreport.BuglyLog
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.WebView
import com.tencent.xriver.analytics.AnalyticsReporter
import com.tencent.xriver.analytics.ProcessType
import com.tencent.xriver.analytics.XRiverManager
import com.tencent.xriver.core.AppSettings
import com.tencent.xriver.core.ThreadHelper
import com.tencent.xriver.core.acc.AccelerateService
import com.tencent.xriver.data.user.UserRepository
import com.tencent.xriver.di.modules
import com.tencent.xriver.ui.MainActivity
import com.tencent.xriver.utils.AppInfo
import com.tencent.xriver.utils.AppLogger
import com.tencent.xriver.utils.ContextHolder
import com.tencent.xriver.utils.GlobalProxyConfig
import com.tencent.xriver.utils.NativeLibLoader
import java.io.File
import kotlin.properties.Delegates
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.startKoin

class XRiverApplication : Application() {

    /**
     * Resolved from Koin on first access, so nothing may read userInfoMgr before startKoin runs in
     * onCreate.
     */
    private val userInfoMgrLazy = lazy { getKoin().get<UserRepository>() }
    private val userInfoMgr by userInfoMgrLazy

    override fun onCreate() {
        super.onCreate()
        // Assigned first because the companion's notNull delegate throws IllegalStateException on
        // any read before this line runs.
        instance = this

        startKoin(this, modules = modules())
        ContextHolder.init(this)

        initUserInfo()
        initBugly()
        initX5()
        initUserReporter()

        if(NativeLibLoader.isMainProcess()) {
            val fileCount: Int?

            val files = GlobalProxyConfig.getLogFiles("xriver.release")
            fileCount = files?.size
            files?.let { fileList ->
                val logSize = fileList.fold(0.0) { acc: Double, file: File ->
                    acc + (file.length().toDouble() / 1024.0 / 1024.0)
                }

                AnalyticsReporter.report(
                    "EVENT_ENUM_DEBUG_LOG",
                    mapOf(
                        "KEY_FILE_COUNT" to (fileCount ?: 0).toString(),
                        "KEY_FILE_SIZE" to logSize.toString()
                    )
                )
            }
        }

        AppInitializer.init(this)
        AccelerateService.getInstance().init(this)
        ThreadHelper.setMainActivityClass(MainActivity::class)


        // Defaults to TYPE_MAIN; only a non-main process switches to TYPE_SERVER, and only the
        // main process starts acceleration.
        var type = ProcessType.TYPE_MAIN
        if (NativeLibLoader.isMainProcess()) {
            AccelerateService.getInstance().start()
        } else {
            type = ProcessType.TYPE_SERVER
        }

        xriverManager.init(applicationContext, type )

        BuglyLog.i("XRiverApplication", "XRiverApplication::onCreate")
        AppLogger.log("app launch")
    }

    private fun initBugly() {
        val userStrategy = CrashReport.UserStrategy(applicationContext).apply {
            setAppVersion(AppInfo.getVersionName())
            setAppPackageName("com.tencent.xriver")
            // Only the main process uploads crash reports, though every process installs the same
            // strategy.
            setUploadProcess(NativeLibLoader.isMainProcess())
            setCrashHandleCallback(CrashExtraCallback())
        }

        Beta.enableHotfix = false       //是否使用热更新功能

        // 设置更新界面的Activity
        Beta.canShowUpgradeActs.add(  MainActivity::class.java )

        // Read from stored settings, falling back to false when DebugMode was never set.
        val debugMode = AppSettings.getBoolean(AppSettings.Key.DebugMode, false)
        Bugly.init(applicationContext, "YOUR_BUGLY_APP_ID", debugMode, userStrategy)
    }

    private fun initX5() {
        QbSdk.initX5Environment( applicationContext , X5InitCallback() )
    }

    private var xriverManager: XRiverManager = XRiverManager()

    //init XIVER UserReporter
    private fun initUserReporter() {
        AnalyticsReporter.init( applicationContext, userInfoMgr)
    }

    private fun initUserInfo() {
        userInfoMgr.loadUserInfo()
    }

    /**
     * Adds the X5 engine's crash message under the key x5crashInfo to each crash Bugly handles.
     */
    inner class CrashExtraCallback : CrashReport.CrashHandleCallback() {
        // Bugly会回调
        override fun onCrashHandleStart(crashType: Int, errorType: String?, errorMessage: String?, errorStack: String?): MutableMap<String, String> {
            val tbStackTrace = WebView.getCrashExtraMessage(getApplicationContext())
            return mutableMapOf<String, String>().apply {
                put("x5crashInfo", tbStackTrace)
            }
        }

        /**
         * Returns a fixed UTF-8 payload as extra crash data, and an empty array if encoding
         * throws.
         */
        override fun onCrashHandleStart2GetExtraDatas(crashType: Int, errorType: String?, errorMessage: String?, errorStack: String?): ByteArray {
            return try {
                "Extra data.".toByteArray(Charsets.UTF_8)
            } catch (e: Exception) {
                "".toByteArray(Charsets.UTF_8)
            }
        }
    }

    /**
     * Only logs whether X5 view initialization finished; core initialization is ignored.
     */
    inner class X5InitCallback : QbSdk.PreInitCallback {
        override fun onViewInitFinished(finished: Boolean) {
            Log.d("App", "onViewInitFinished is $finished")
        }

        override fun onCoreInitFinished() {
        }
    }


    companion object {
        /**
         * Holds the running Application; any read before onCreate assigns it throws.
         */
        var instance by Delegates.notNull<XRiverApplication>()
    }
}
