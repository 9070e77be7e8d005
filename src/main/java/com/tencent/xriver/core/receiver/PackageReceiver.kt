/*
 * Turns system package install, replace and uninstall broadcasts into PackageEvents carrying the
 * affected package name, posts them on the default EventBus, and logs every intent it receives.
 */
package com.tencent.xriver.core.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.tencent.bugly.crashreport.BuglyLog
import com.tencent.xriver.events.PackageEvent
import org.greenrobot.eventbus.EventBus

class PackageReceiver : BroadcastReceiver() {
    companion object {
        private const val TAG = "PackageReceiver"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Package broadcasts carry a package: URI, so package:com.example.app yields
        // com.example.app. A null intent leaves both values null and posts nothing.
        val pkgName = intent?.data?.schemeSpecificPart
        val action = intent?.action
        // equals on a null action returns false. An app update typically delivers removed, added
        // and replaced broadcasts, and all three become events here.
        if (action.equals("android.intent.action.PACKAGE_ADDED")) {
            EventBus.getDefault()
                .post(PackageEvent(PackageEvent.PackageEventType.INSTALL, pkgName))
        }
        if (action.equals("android.intent.action.PACKAGE_REPLACED")) {
            EventBus.getDefault()
                .post(PackageEvent(PackageEvent.PackageEventType.REPLACE, pkgName))
        }
        if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
            EventBus.getDefault()
                .post(PackageEvent(PackageEvent.PackageEventType.UNINSTALL, pkgName))
        }
        BuglyLog.i(TAG, "onReceive: pkgName:$pkgName, action:$action")
    }

    fun register(context: Context) {
        context.registerReceiver(this, buildIntentFilter())
    }

    fun unregister(context: Context) {
        context.unregisterReceiver(this)
    }

    private fun buildIntentFilter(): IntentFilter {
        return IntentFilter().apply {
            addAction("android.intent.action.PACKAGE_ADDED")
            addAction("android.intent.action.PACKAGE_REMOVED")
            addAction("android.intent.action.PACKAGE_REPLACED")
            // Without a data scheme the filter would match only intents that carry no data, so
            // package broadcasts would never arrive.
            addDataScheme("package")
        }
    }
}
