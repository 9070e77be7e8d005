/*
 * Label drawn for access points merged by SSID and channel, with how many were merged.
 */
package com.mitator.xspeed.base.network.diagnose.compose.wifi

data class MergedSsidLabel(
    val text: String,
    val count: Int,
    val xPeak: Float,
    val yPeak: Float,
    val color: Int,
    val isCurrentWifi: Boolean = false,
)
