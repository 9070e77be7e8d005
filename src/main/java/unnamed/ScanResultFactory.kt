package unnamed

import android.net.wifi.ScanResult

/**
 * 创建空的扫描结果（由调用方填入 SSID、频率、信号等字段），用于预览与模拟数据
 */
object ScanResultFactory {
    @JvmStatic
    fun create(): ScanResult = ScanResult()
}
