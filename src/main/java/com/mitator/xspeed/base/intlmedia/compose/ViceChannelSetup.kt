/*
 * Fills the shared Ref holders that computeLineDelay later reads and ViceChannelDisposable cleans
 * up. The main socket is opened first. The calling thread then blocks until the vice network
 * callback reports either success or failure. A usable network gets its own socket, which is bound
 * and protected to it. If the socket cannot be obtained or bound, it is closed and the network is
 * released and cleared. In that case viceFd is left unchanged and the disposable skips the
 * release.
 */
package com.mitator.xspeed.base.intlmedia.compose

import android.net.Network
import com.talrolor.mnanetcomm.wrapper.NetComm
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref
import unnamed.LogHelper
import unnamed.NetworkBinder
import unnamed.ViceNetworkManager

/**
 * Open the main socket and set up the vice channel: request the vice network and bind a socket to it.
 */
internal fun setupViceChannel(
    fd: Ref.IntRef,
    viceFd: Ref.IntRef,
    viceNetwork: Ref.ObjectRef<Network?>
) {
    fd.element = NetComm.getFd(500)
    try {
        val latch = CountDownLatch(1)
        ViceNetworkManager.request(object : ViceNetworkManager.Callback {
            override fun onAvailable(network: Network?) {
                viceNetwork.element = network
                latch.countDown()
            }

            override fun onFailed() {
                latch.countDown()
            }
        })
        // The wait has no timeout, so this returns only after one of the two callbacks counts
        // down.
        latch.await()
        val network = viceNetwork.element
        if (network != null) {
            val vFd = NetComm.getFd(500)
            if (vFd > 0) {
                val bindRet = NetworkBinder.bindSocketAndProtect(vFd, network)
                // Only a return of 0 counts as a successful bind.
                if (bindRet == 0) {
                    viceFd.element = vFd
                    LogHelper.logWarning("PREDL:::AccCountryLineContent vice channel ready, viceFd:$vFd, viceNetwork:$network")
                } else {
                    LogHelper.logWarning("PREDL:::AccCountryLineContent vice channel bind failed, bindRet:$bindRet")
                    NetComm.closeFd(vFd)
                    ViceNetworkManager.release()
                    viceNetwork.element = null
                }
            } else {
                LogHelper.logWarning("PREDL:::AccCountryLineContent vice channel getTcpFd failed")
                ViceNetworkManager.release()
                viceNetwork.element = null
            }
        } else {
            LogHelper.logWarning("PREDL:::AccCountryLineContent vice channel network is null")
        }
    } catch (e: Exception) {
        LogHelper.logInfo("PREDL:::AccCountryLineContent vice channel init exception:${e.message}")
    }
}
