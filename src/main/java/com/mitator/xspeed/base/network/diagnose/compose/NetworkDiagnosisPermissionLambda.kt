/*
 * Passed to the activity's location-grant handler; invoking it sends the view model a
 * LocationPermissionGranted event.
 */
package com.mitator.xspeed.base.network.diagnose.compose

import com.mitator.xspeed.base.network.diagnose.DiagnosisEvent
import com.mitator.xspeed.base.network.diagnose.NetworkDiagnosisViewModel

internal class NetworkDiagnosisPermissionLambda(
    private val model: NetworkDiagnosisViewModel
) : () -> Unit {
    override fun invoke() {
        model.sendEvent(DiagnosisEvent.LocationPermissionGranted)
    }
}
