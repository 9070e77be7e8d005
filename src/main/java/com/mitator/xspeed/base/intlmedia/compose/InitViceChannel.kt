/*
 * Prepares the sockets used for latency probing: a primary fd in fdState and, if a secondary
 * network can be obtained, a second fd bound to that network in viceFdState. It requests that
 * network, blocks the calling thread on a latch until ViceNetworkCallback counts it down, and then
 * creates and binds the second fd. When the fd cannot be created or bound, it releases the network
 * and clears viceNetworkState.
 */
package com.mitator.xspeed.base.intlmedia.compose

import android.net.Network
import androidx.compose.runtime.MutableState
import com.talrolor.mnanetcomm.wrapper.NetComm
import java.util.concurrent.CountDownLatch
import unnamed.LogHelper
import unnamed.NetworkBinder
import unnamed.ViceNetworkManager

internal suspend fun initViceChannel(
    fdState: MutableState<Int>,
    viceNetworkState: MutableState<Network?>,
    viceFdState: MutableState<Int>
) {
    // 初始化用于测速的 fd
    fdState.value = NetComm.getFd(500)

    // 初始化备道
    try {
        // 1. 请求备道网络
        val latch = CountDownLatch(1)
        ViceNetworkManager.request(
            ViceNetworkCallback(
                latch,
                viceNetworkState
            )
        )

        // 2. 等待备道网络（阻塞当前线程）
        latch.await()

        // 3. 获取网络 && 创建 fd && 绑定 socket
        val network = viceNetworkState.value
        // The value stays null when onFailed fired or onAvailable delivered null, and viceFdState
        // is then left unchanged.
        if (network != null) {
            val viceFd = NetComm.getFd(500)
            // Only a positive fd counts as created.
            if (viceFd > 0) {
                val viceBind = NetworkBinder.bindSocketAndProtect(
                    viceFd,
                    network
                )
                // A bind result of 0 is success; any other value closes the new fd before the
                // network is released.
                if (viceBind == 0) {
                    viceFdState.value = viceFd
                    LogHelper.logWarning("PREDL:::IntlMediaRegionSelectionSheet vice channel ready, viceFd:${viceFdState.value}, viceNetwork:${network.toString()}")
                } else {
                    LogHelper.logWarning("PREDL:::IntlMediaRegionSelectionSheet vice channel bind failed, bindRet:$viceBind")
                    NetComm.closeFd(viceFd)
                    ViceNetworkManager.release()
                    viceNetworkState.value = null
                }
            } else {
                LogHelper.logWarning("PREDL:::IntlMediaRegionSelectionSheet vice channel getTcpFd failed")
                ViceNetworkManager.release()
                viceNetworkState.value = null
            }
        } else {
            LogHelper.logWarning("PREDL:::IntlMediaRegionSelectionSheet vice channel network is null")
        }
    } catch (e: Exception) {
        // Any exception, including an interrupt while waiting on the latch, is only logged, and
        // states set before it keep their values.
        LogHelper.logInfo("PREDL:::IntlMediaRegionSelectionSheet vice channel init exception:${e.message}")
    }
}
