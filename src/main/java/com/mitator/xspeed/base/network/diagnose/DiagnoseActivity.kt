/*
 * Shows the network diagnosis screen as a Compose activity registered under the router module name
 * "networkDiagnose". The root renderer draws NetworkDiagnosisScreen with this activity as its
 * receiver, and handleLocationGrant shows a location dialog, broadcasts any grant, then runs the
 * caller's action.
 */
package com.mitator.xspeed.base.network.diagnose

import androidx.compose.runtime.Composable
import com.zallalia.android.common.compose.common.activity.CommonComposeActivity
import com.zallalia.android.lib.router.annotation.Module
import com.mitator.xspeed.base.network.diagnose.compose.NetworkDiagnosisScreen
import com.mitator.xspeed.core.MnaContext
import unnamed.ContentRender as ComposeContentRenderer
import unnamed.LocalBroadcastSender
import unnamed.LocationPermissionHelper
import unnamed.PermissionCallbackBase

@Module("networkDiagnose")
class DiagnoseActivity : CommonComposeActivity() {
    override fun getActivityRootContentRender(): ComposeContentRenderer {
        return object : ComposeContentRenderer {
            @Composable
            override fun Content() {
                // Calling through this@DiagnoseActivity makes the activity, not the renderer, the
                // extension receiver.
                this@DiagnoseActivity.NetworkDiagnosisScreen()
            }
        }
    }

    // Requests location permission for WiFi scanning, then runs onSuccess once it is granted
    fun handleLocationGrant(onSuccess: () -> Unit = {}) {
        LocationPermissionHelper.showLocationDialog("SCAN", this@DiagnoseActivity, object : PermissionCallbackBase(false) {
            override fun onSuccess() {
                super.onSuccess()
                // The grant is broadcast with the application context before the caller's action
                // runs.
                LocalBroadcastSender.notifyLocationGranted(MnaContext.appContext)
                onSuccess()
            }
        })

    }
}
