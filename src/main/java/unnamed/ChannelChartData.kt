/*
 * Bundles the selected frequency band, every band, the SSID groups per band, and optional current
 * BSSID and SSID.
 */
package unnamed

import com.mitator.xspeed.base.network.diagnose.entity.FrequencyBand

data class ChannelChartData(
    val currentFrequencyBand: FrequencyBand,
    val frequencyBandList: List<FrequencyBand>,
    val frequencyWifiSsidGroupMap: Map<FrequencyBand, List<WifiSsidGroup>>,
    val currentBssid: String? = null,
    val currentSsid: String? = null,
)
