/*
 * Sends a page_view event each time any activity resumes. The event carries the activity's simple
 * class name, the previously resumed page, and the milliseconds between the two resumes. The
 * previous page and its time are fields of this object, shared across all activities. init
 * registers the lifecycle hook once, and repeat calls do nothing.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.util.HashMap

/**
 * Page analytics: reports each page the user opens ("page_view", with the page name and how
 * long the previous page was shown).
 */
object AnalyticsHelper {
    private var initialized = false
    private var lastPage = ""
    private var lastPageTime = 0L

    fun init(context: Context) {
        // This returns before the flag is set, so a failed call does not block a later one.
        val application = context.applicationContext as? Application ?: return
        if (initialized) {
            return
        }
        initialized = true
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                val now = System.currentTimeMillis()
                val params = HashMap<String, String>()
                params["page"] = activity.javaClass.simpleName
                params["last_page"] = lastPage
                // The first resume sends 0. Resumes at 1000 and 4500 ms send 3500, with any
                // background time included.
                params["last_page_duration"] = if (lastPageTime > 0) (now - lastPageTime).toString() else "0"
                lastPage = activity.javaClass.simpleName
                lastPageTime = now
                ReportSender.reportEvent("page_view", params)
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
