/*
 * Pings the device's gateway and returns the results as a Flow. The ping thresholds come from the
 * current config and are packed into a SizeInfo: the high-delay threshold as height, the delay
 * threshold as width, and the two rate thresholds as scaleX and scaleY. A null gateway address
 * throws at the !! before any ping starts.
 */
package unnamed

import com.mitator.xspeed.base.network.diagnose.util.PingUtils
import com.mitator.xspeed.core.MnaContext
import kotlinx.coroutines.flow.Flow

object PingRunner {

    fun ping(pingTimes: Int = 100, pingIntervalMills: Int = 40): Flow<PingUtils.PingEvent> {
        val targetServer = StringHelper.getGatewayIp(MnaContext.appContext)
        val sizeInfo = SizeInfo()
        sizeInfo.height = AccConfigManager.getCurrentConfig().pingThreshold.highDelayThresMills
        sizeInfo.width = AccConfigManager.getCurrentConfig().pingThreshold.delayThresMills
        sizeInfo.scaleX = AccConfigManager.getCurrentConfig().pingThreshold.lossRateThres
        sizeInfo.scaleY = AccConfigManager.getCurrentConfig().pingThreshold.averageRateThres
        return PingUtils.ping(targetServer!!, sizeInfo, pingTimes, pingIntervalMills)
    }
}
