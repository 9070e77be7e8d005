/*
 * Checks location state and permission for an activity it holds only weakly. It asks the user to
 * turn location on by opening the system location settings through a headless
 * StartActivityCallbackFragment. When the activity is gone, both checks report true and the
 * request does nothing, so its callback never fires.
 */
package com.mitator.xspeed.base.speed.test.gps

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import unnamed.LogHelper

class GPSHelper(activity: FragmentActivity) {

    companion object {
        private const val TAG = "GPSHelper"
        private const val LOCATION_PERMISSION_REQUEST_CODE = 2333
    }

    private val activityRef: WeakReference<FragmentActivity> = WeakReference(activity)
    private var mPermissionExplainDialog: Dialog? = null

    fun isLocationEnabled(): Boolean {
        val activity = activityRef.get() ?: return true
        return isLocationEnabled(activity)
    }

    /**
     * Location counts as enabled if either the GPS provider or the network provider is on.
     */
    private fun isLocationEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(
            LocationManager.NETWORK_PROVIDER
        )
    }

    fun isLocationPermissionGranted(): Boolean {
        val activity = activityRef.get() ?: return true
        return ContextCompat.checkSelfPermission(
            activity, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun requestEnableLocation(requestCallback: (result: Boolean) -> Unit) {
        LogHelper.logDebug("GPSHelper requestEnableLocation")
        activityRef.get()?.apply {
            val fragment = StartActivityCallbackFragment.Companion.findOrAddFragment(this)
            // This reference resolves to the private Context overload. When the fragment resumes,
            // it re-reads the providers and passes that result to requestCallback.
            fragment.registerStartActivityCallback(this@GPSHelper::isLocationEnabled, requestCallback)
            val locationSettingsIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            fragment.startActivity(locationSettingsIntent)
        }
    }

}
