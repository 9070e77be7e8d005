// Stands in for the renamed private framework's cross-process service registry (com.zallalia.android.lib.ipc.ServiceManager), kept in-process.
package com.zallalia.android.lib.ipc

import android.app.Application
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Registry of the app's named processes. In this stand-in every process of the app is the same
 * process, so registering just records the name.
 */
object ServiceManager {

    private var application: Application? = null
    private val processes = CopyOnWriteArraySet<String>()

    @JvmStatic
    fun initApplication(app: Application) {
        application = app
    }

    @JvmStatic
    fun registerProcess(processName: String) {
        processes.add(processName)
    }
}
