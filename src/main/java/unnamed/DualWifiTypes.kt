/*
 * These checks keep no state and read the maker, the cloud whitelist or a platform flag on every
 * call. Maker names are compared without regard to case, and a null maker reads as empty, so none
 * of the maker checks match it.
 */
package unnamed

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build

import com.mitator.xspeed.base.dualwifi.cloud.DualWifiCloud
import com.mitator.xspeed.core.MnaContext

/**
 * 按机型判断双 Wi-Fi 的实现类型；DualWifiManager 取第一个匹配的类型。
 * 1 vivo，2 华为/荣耀，3 OPPO 系，4 云端白名单机型，5 小米，6 Android 13 起平台支持 STA+STA 多网并发的机型。
 */
object DualWifiTypes {

    private fun manufacturer(): String = Build.MANUFACTURER ?: ""

    fun isType1(): Boolean = "vivo".equals(manufacturer(), ignoreCase = true)

    fun isType2(): Boolean =
        "huawei".equals(manufacturer(), ignoreCase = true) || "honor".equals(manufacturer(), ignoreCase = true)

    fun isType3(): Boolean = OplusChecker.isOplus()

    fun isType4(): Boolean = DualWifiCloud.isManufacturerDualWifiWihteListSupport()

    fun isType5(): Boolean = "xiaomi".equals(manufacturer(), ignoreCase = true)

    /**
     * The multi-internet concurrency query exists only from Android 13, so older releases get
     * false without touching WifiManager. Any throw also counts as unsupported.
     */
    fun isType6(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return false
        }
        return try {
            val wifiManager = MnaContext.getAppContext().getSystemService(Context.WIFI_SERVICE) as? WifiManager
            wifiManager?.isStaConcurrencyForMultiInternetSupported == true
        } catch (e: Throwable) {
            false
        }
    }
}
