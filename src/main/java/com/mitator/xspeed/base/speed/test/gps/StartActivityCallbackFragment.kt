/*
 * Headless fragment, attached to an activity under a fixed tag, that relays results back to
 * lambdas. Activity and permission results go to callbacks kept per request code. A single pending
 * record is checked and reported the next time the fragment resumes, which is how GPSHelper learns
 * the outcome after the settings screen closes.
 */
package com.mitator.xspeed.base.speed.test.gps

import android.content.Intent
import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import unnamed.LogHelper

class StartActivityCallbackFragment : Fragment() {

    companion object {
        private const val LOG_TAG = "StartActivityCallbackFragment"

        fun getLogTag(): String {
            return LOG_TAG
        }

        /**
         * Reuses the fragment already registered under LOG_TAG. Otherwise commitNow adds a new one
         * synchronously, so it is attached before this returns, and so before the caller registers
         * a record or starts an activity.
         */
        fun findOrAddFragment(activity: FragmentActivity): StartActivityCallbackFragment {
            val fragmentManager = activity.supportFragmentManager
            return fragmentManager.findFragmentByTag(LOG_TAG) as? StartActivityCallbackFragment
                ?: createFragment().apply {
                    fragmentManager.beginTransaction().add(this, LOG_TAG).commitNow()
                }
        }

        private fun createFragment(): StartActivityCallbackFragment {
            return StartActivityCallbackFragment()
        }
    }

    /**
     * Only one record is held. Registering again before a resume replaces it, and the earlier
     * callback is never called.
     */
    private var pendingRecord: StartActivityCallbackRecord? = null
    private val activityResultCallbacks = SparseArray<(Int, Intent?) -> Unit>()
    private val permissionResultCallbacks = SparseArray<(Int) -> Unit>()

    fun registerPermissionResultCallback(
        requestCode: Int,
        onRequestPermissionsResultCallback: (Int) -> Unit
    ) {
        LogHelper.logDebug("$LOG_TAG registerOnRequestPermissionsResultCallback")
        permissionResultCallbacks.put(requestCode, onRequestPermissionsResultCallback)
    }

    fun registerStartActivityCallback(
        resultChecker: (activity: FragmentActivity) -> Boolean,
        startActivityCallback: (result: Boolean) -> Unit
    ) {
        LogHelper.logDebug("$LOG_TAG registerStartActivityCallback")
        pendingRecord = StartActivityCallbackRecord(resultChecker, startActivityCallback)
    }

    fun registerActivityResultCallback(requestCode: Int, callback: (Int, Intent?) -> Unit) {
        LogHelper.logDebug("$LOG_TAG registerStartActivityResultCallback")
        activityResultCallbacks.put(requestCode, callback)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogHelper.logDebug("$LOG_TAG onActivityResult")
        super.onActivityResult(requestCode, resultCode, data)
        // With no callback for the code, the default lambda only logs. Callbacks are not removed
        // after use, so a code stays bound until it is put again.
        activityResultCallbacks.get(requestCode) { _, _ ->
            LogHelper.logDebug("$LOG_TAG Can not find match onActivityResult for requestCode: $requestCode")
        }.invoke(resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        LogHelper.logDebug("$LOG_TAG onRequestPermissionsResult requestCode:$requestCode")
        // The callback receives only the request code; the permissions and grant results are not
        // passed on.
        permissionResultCallbacks.get(requestCode) {
            LogHelper.logDebug("$LOG_TAG Can not find match onRequestPermissionsResult for requestCode: $requestCode")
        }.invoke(requestCode)
    }

    override fun onResume() {
        LogHelper.logDebug("$LOG_TAG onResume")
        super.onResume()
        // Report the outcome of the activity started via registerStartActivityCallback once we are back
        pendingRecord?.apply {
            startActivityCallback(resultChecker(activity!!))
        }
        // Clearing the record after the call makes each record fire once, on the first resume
        // after it was registered.
        pendingRecord = null
    }

}
