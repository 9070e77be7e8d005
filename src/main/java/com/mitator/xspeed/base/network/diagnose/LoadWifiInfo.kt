/*
 * Loads the current Wi-Fi details from WifiInfoRepository as a suspend step.
 */
package com.mitator.xspeed.base.network.diagnose

import com.mitator.xspeed.base.network.diagnose.wifiinfo.WifiInfoRepository
import kotlinx.coroutines.CoroutineScope
import unnamed.CurrentWifiInfo

/** 读取当前 Wi-Fi 诊断信息。 */
internal object LoadWifiInfo : suspend (CoroutineScope) -> CurrentWifiInfo? {
    /**
     * The repository result is returned directly; the scope argument is not used.
     */
    override suspend fun invoke(scope: CoroutineScope): CurrentWifiInfo {
        return WifiInfoRepository.getCurrentWifiInfo()
    }
}
