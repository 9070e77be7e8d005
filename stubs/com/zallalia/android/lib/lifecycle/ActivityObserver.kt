// Stands in for the renamed private framework's activity tracker (com.zallalia.android.lib.lifecycle.ActivityObserver).
package com.zallalia.android.lib.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the live activities in creation order and the one in front; tells ApplicationObserver
 * when the app goes to and comes back from the background.
 */
object ActivityObserver : Application.ActivityLifecycleCallbacks {

    private val activities = CopyOnWriteArrayList<WeakReference<Activity>>()
    private var current: WeakReference<Activity>? = null
    private var startedCount = 0

    @JvmStatic
    fun getActivityList(): List<Activity> = activities.mapNotNull { it.get() }

    @JvmStatic
    fun getCurrentActivity(): Activity? = current?.get() ?: getActivityList().lastOrNull()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.removeAll { it.get() == null || it.get() === activity }
        activities.add(WeakReference(activity))
        current = WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
        if (startedCount == 1) {
            ApplicationObserver.onForeground()
        }
    }

    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        ApplicationObserver.onPause()
    }

    override fun onActivityStopped(activity: Activity) {
        if (startedCount > 0) {
            startedCount--
        }
        if (startedCount == 0) {
            ApplicationObserver.onBackground()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.removeAll { it.get() == null || it.get() === activity }
        if (current?.get() === activity) {
            current = activities.lastOrNull()
        }
    }
}
