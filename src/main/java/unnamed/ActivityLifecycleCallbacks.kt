/*
 * A callback contract for each activity lifecycle step plus app-wide onForeground and
 * onBackground. None of the nine methods has a default, so implementers must handle all of them.
 */
package unnamed

import android.app.Activity

/**
 * Activity 生命周期回调
 */
interface ActivityLifecycleCallbacks {
    fun onCreate(activity: Activity)
    fun onPostCreate(activity: Activity)
    fun onStart(activity: Activity)
    fun onResume(activity: Activity)
    fun onPause(activity: Activity)
    fun onStop(activity: Activity)
    fun onDestroy(activity: Activity)
    fun onForeground()
    fun onBackground()
}
