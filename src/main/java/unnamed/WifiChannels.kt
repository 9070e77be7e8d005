package unnamed

import android.net.wifi.ScanResult

/**
 * 扫描结果的信道换算
 */
object WifiChannels {

    /** 扫描到的热点所在信道 */
    @JvmStatic
    fun channelOf(scanResult: ScanResult): Int = WifiUtils.frequencyToChannel(scanResult.frequency)
}
