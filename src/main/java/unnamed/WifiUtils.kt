/*
 * Converts Wi-Fi frequencies to channel numbers across the 2.4, 4.9, 5 and 6 GHz ranges, and
 * reduces a BSSID to its vendor prefix.
 */
package unnamed

import java.util.Locale

/**
 * WiFi 相关的换算工具
 */
object WifiUtils {

    /**
     * 频率 (MHz) 换算为信道号，无法识别的频率返回 0
     * 2412 -> 1, 2484 -> 14, 5180 -> 36, 5955 -> 1 (6GHz)
     */
    @JvmStatic
    fun frequencyToChannel(frequency: Int): Int {
        return when {
            frequency == 2484 -> 14
            frequency in 2412..2472 -> (frequency - 2407) / 5
            // For example, 4920 gives (4920 - 4000) / 5 = 184.
            frequency in 4910..4980 -> (frequency - 4000) / 5
            frequency in 5000..5900 -> (frequency - 5000) / 5
            frequency in 5955..7115 -> (frequency - 5950) / 5
            else -> 0
        }
    }

    /**
     * 取 BSSID 的前三个字节（OUI），小写、以冒号分隔，如 "AA:BB:CC:DD:EE:FF" -> "aa:bb:cc"
     * 与 oui_all.txt 中的键格式一致；不足三个字节时返回空串
     */
    @JvmStatic
    fun formatOui(bssid: String?): String {
        if (bssid.isNullOrEmpty()) return ""
        // Colons and dashes are both accepted as separators, and single digits are padded, so
        // "a-B-c-..." becomes "0a:0b:0c".
        val parts = bssid.trim().split(':', '-')
        if (parts.size < 3) return ""
        return parts.take(3).joinToString(":") { it.padStart(2, '0') }.lowercase(Locale.ROOT)
    }
}
