/*
 * Label for one access point's curve peak, kept until labels are merged by SSID and channel.
 */
package com.mitator.xspeed.base.network.diagnose.compose.wifi

data class SsidLabel(
    val text: String,
    val xPeak: Float,
    val yPeak: Float,
    val color: Int,
    val channel: Int,
    val isCurrentWifi: Boolean = false,
)
