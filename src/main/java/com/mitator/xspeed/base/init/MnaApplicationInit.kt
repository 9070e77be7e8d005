/*
 * Runs one-time application start-up. init sets a flag, then walks the running processes and acts
 * only on the entry for this process, and only if its name equals the package name and is not the
 * daemon process. For that entry, initForEachProcess first sets up logging, routing, local
 * broadcasts, a connectivity receiver, cloud config with dependent modules, IPC services, and the
 * user, VIP and time modules, in that order. initProcessEntry then runs the process initializer.
 * setInitialized can reset the shared flag so that init runs again.
 */
package com.mitator.xspeed.base.init

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.IntentFilter
import com.zallalia.android.lib.ipc.ServiceManager
import com.mitator.xspeed.acc.line.api.LineDelayCfg
import com.mitator.xspeed.base.init.router.MnaRouter
import com.mitator.xspeed.base.init.special.MnaSpecialAction
import com.mitator.xspeed.base.vip.VipManager
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.MultiLanguageBaseCloudConfig
import com.mitator.xspeed.core.R
import com.mitator.xspeed.core.networkchange.NetworkChangeReceiver
import com.mitator.xspeed.core.user.MnaUser
import com.mitator.xspeed.time.MnaTime
import unnamed.ContextInitializer
import unnamed.LocalBroadcastSender
import unnamed.LogHelper
import unnamed.MnaCloudRequest
import unnamed.NetworkHost
import unnamed.ProcessInitializer

/**
 * 应用初始化管理类
 */
object MnaApplicationInit {
    /**
     * Set before any other work in init, so every later call returns at once.
     */
    private var initialized: Boolean = false


    fun isInitialized(): Boolean {
        return initialized
    }

    /**
     * Clearing the flag lets the next init run start-up again; setting it makes init skip
     * start-up.
     */
    fun setInitialized(newInitialized: Boolean) {
        initialized = newInitialized
    }

    fun init(application: Application) {
        if (initialized) {
            return
        }
        initialized = true
        val applicationContext = application.applicationContext
        val activityManager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcesses = activityManager.runningAppProcesses
        // Every listed process is checked, but only the entry whose pid is this process can pass
        // the test below, so the steps run at most once per call.
        runningAppProcesses.forEach {
            if (!it.processName.equals(
                    "${applicationContext.packageName}${applicationContext.getString(R.string.process_name_daemon)}",
                    ignoreCase = true // 忽略大小写判断
                )
            ) {
                // A process named as the package plus a suffix passes this contains test but fails
                // the exact, case-insensitive name test below, so it gets no initialization here.
                if (it.pid == android.os.Process.myPid() && it.processName != null && it.processName.contains(applicationContext.packageName)) {
                    //主进程初始化
                    if (it.processName.equals(applicationContext.packageName, ignoreCase = true)) {
                        initForEachProcess(application, it.processName)
                        initProcessEntry(applicationContext.applicationContext, it.processName)
                    }

                }
            }
        }

    }

    /**
     * Synchronized on the object, so concurrent calls run one at a time; it has no guard of its
     * own, so each call repeats every step.
     */
    @Synchronized
    fun initForEachProcess(application: Application, processName: String) {
        val applicationContext = application.applicationContext
        // The logger comes first so that later steps can log; debug output is enabled when the
        // build is not a release build.
        LogHelper.initLogger(applicationContext, !MnaContext.isRelease())
        MnaRouter.init()
        LocalBroadcastSender.init(applicationContext)
        registerNetworkReceiver(applicationContext)
        MnaContext.initModule({
            // The multi-language config init is handed to initCloudConf as its block, so that call
            // decides when it runs.
            MnaCloudRequest.initCloudConf {
                MultiLanguageBaseCloudConfig.init()
            }
        }, true)

        MnaContext.initModule({
            MnaSpecialAction.initAfterConfig()
        }, true)
        LineDelayCfg.fetchLineDelayCfg()
        ContextInitializer.getInstance().init(applicationContext)
        initServices(application)
        // 业务用户初始化
        MnaUser.instance.init()
        // VIP状态管理初始化
        VipManager.init()
        // 初始化时间管理模块
        MnaTime.initModule()

        NetworkHost.logHostConfig()
    }

    /**
     * Both parameters go unused; it only runs ProcessInitializer, and init calls it after
     * initForEachProcess.
     */
    @Synchronized
    fun initProcessEntry(ctx: Context, processName: String) {
        ProcessInitializer.init()
    }

    /**
     * Registers a new NetworkChangeReceiver on the given application context for
     * connectivity-change and Wi-Fi state broadcasts.
     */
    private fun registerNetworkReceiver(context: Context) {
        val connectionChangeReceiver = NetworkChangeReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        intentFilter.addAction("android.net.wifi.STATE_CHANGE")
        context.registerReceiver(connectionChangeReceiver, intentFilter)
    }

    /**
     * Registers the application with the IPC ServiceManager and declares the "main" and "web"
     * processes.
     */
    private fun initServices(application: Application) {
        ServiceManager.initApplication(application)
        ServiceManager.registerProcess("main")
        ServiceManager.registerProcess("web")
    }
}
