/*
 * Reduces tunnel state to one VPN switch. The channel info and binding type only go to the log and
 * do not affect the decision.
 */
package unnamed

import com.mitator.xspeed.base.acc.manager.AccStatusManager
import com.talrolor.mnavpncomm.wrapper.VpnComm

/**
 * 双通道游戏加速中通道（dtType）变化时通知 VPN 引擎：主、辅通道都可用时才允许双通道交替转发。
 * 主/辅通道是否可用由 AccStatusManager 在通知前按绑定类型算好。
 */
object DtTypeChangeNotifier {
    private const val TAG = "DtTypeChangeNotifier:::"

    fun notifyChanged(curDtTypeInfo: NetworkChannelInfo?, bindingType: Int) {
        // Both tunnels must be enabled; if either is off, dual alternating forwarding is turned
        // off.
        val dualEnable = AccStatusManager.isMainTunnelEnable() && AccStatusManager.isAuxTunnelEnable()
        LogHelper.logDebug(TAG + "notifyChanged flags:${curDtTypeInfo?.flags},bindingType:$bindingType,dualEnable:$dualEnable")
        VpnComm.setForwardDualAlternatingEnable(dualEnable)
    }
}
