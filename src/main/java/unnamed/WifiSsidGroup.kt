package unnamed

import android.net.wifi.ScanResult
import androidx.compose.ui.graphics.Color
import com.mitator.xspeed.base.network.diagnose.entity.FrequencyBand

/**
 * Wi-Fi access points grouped by SSID.
 *
 * @property ssid SSID shared by the APs of this group.
 * @property frequencyBand WiFi band of this group.
 * @property channelCount Number of channels of this group.
 * @property apList Scan results of the APs in this group.
 * @property bgColor Background color of the group.
 * @property txtColor Text color paired with [bgColor].
 */
data class WifiSsidGroup(
    val ssid: String,
    val frequencyBand: FrequencyBand,
    val channelCount: Int,
    val apList: List<ScanResult>,
    val bgColor: Color,
    val txtColor: Color,
)
