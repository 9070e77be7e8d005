/*
 * Bridges the secondary network request to a waiting thread: either callback counts the latch
 * down, and onAvailable first stores the network so the waiter can read it.
 */
package com.mitator.xspeed.base.intlmedia.compose

import android.net.Network
import androidx.compose.runtime.MutableState
import java.util.concurrent.CountDownLatch
import unnamed.ViceNetworkManager

internal class ViceNetworkCallback(
    private val latch: CountDownLatch,
    private val networkState: MutableState<Network?>,
) : ViceNetworkManager.Callback {
    override fun onAvailable(network: Network?) {
        networkState.value = network
        latch.countDown()
    }

    override fun onFailed() {
        latch.countDown()
    }
}
