package com.mitator.xspeed.base.network.diagnose

import com.mitator.xspeed.base.network.diagnose.wifiinfo.WifiInfoRepository
import unnamed.CoroutineContextProvider
import unnamed.WifiInfo2

/** 读取当前 Wi-Fi 诊断信息。 */
internal object LoadWifiInfo : suspend (CoroutineContextProvider) -> WifiInfo2? {
    /**
     * This override narrows the result to non-null, but callers through the function type still
     * see WifiInfo?.
     */
    override suspend fun invoke(scope: CoroutineContextProvider): WifiInfo2 {
        return WifiInfoRepository.getCurrentWifiInfo()
    }
}
