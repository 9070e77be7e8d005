// Stands in for the renamed private framework's screen-density state (com.zallalia.android.common.compose.state.DensityState).
package com.zallalia.android.common.compose.state

import android.content.res.Resources
import androidx.compose.ui.unit.Density

/** The screen density of the device, for Compose code outside a composition. */
object DensityState {

    val currentDensity: Density
        get() {
            val metrics = Resources.getSystem().displayMetrics
            @Suppress("DEPRECATION")
            return Density(metrics.density, metrics.scaledDensity / metrics.density)
        }
}
