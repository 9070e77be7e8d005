/*
 * Gives Application.ActivityLifecycleCallbacks empty bodies for every callback except
 * onActivityResumed, which stays abstract, so a subclass has to supply the resume handler and may
 * override any of the others.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle

abstract class ActivityCallbacksAdapter : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle
    ) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    abstract override fun onActivityResumed(activity: Activity)
}
