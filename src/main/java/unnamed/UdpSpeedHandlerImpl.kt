/*
 * Implements UdpSpeedHandler by passing each received-packet and sent-packet record straight to
 * NetTestManager and returning its result unchanged.
 */
package unnamed

import com.talrolor.mnavpncomm.wrapper.UdpSpeedHandler

class UdpSpeedHandlerImpl : UdpSpeedHandler {
    override fun addBlockingRecvQueue(fd: Int, seq: Int, type: Int, time: Long): Int {
        return NetTestManager.enqueuePacket(fd, seq, type, time)
    }

    override fun addSendPkg(fd: Int, seq: Int, time: Long): Int {
        return NetTestManager.recordSendTime(fd, seq, time)
    }
}
