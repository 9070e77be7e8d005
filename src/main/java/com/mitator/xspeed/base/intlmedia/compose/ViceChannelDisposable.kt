/*
 * Tears down what setupViceChannel stored in the shared Ref holders. A descriptor of zero or below
 * marks a socket that was never opened, and a null network marks a vice request that failed or was
 * already released, so those steps are skipped.
 */
package com.mitator.xspeed.base.intlmedia.compose

import android.net.Network
import androidx.compose.runtime.DisposableEffectResult
import com.talrolor.mnanetcomm.wrapper.NetComm
import kotlin.jvm.internal.Ref
import unnamed.NetworkBinder
import unnamed.ViceNetworkManager

/**
 * Disposal result that closes the main and vice sockets and releases the vice network request.
 */
internal class ViceChannelDisposable(
    private val fd: Ref.IntRef,
    private val viceFd: Ref.IntRef,
    private val viceNetwork: Ref.ObjectRef<Network?>
) : DisposableEffectResult {
    override fun dispose() {
        val currentFd = fd.element
        if (currentFd > 0) {
            NetComm.closeFd(currentFd)
        }
        val currentViceFd = viceFd.element
        if (currentViceFd > 0) {
            NetworkBinder.bindSocket(currentViceFd)
            NetComm.closeFd(viceFd.element)
        }
        if (viceNetwork.element != null) {
            ViceNetworkManager.release()
        }
    }
}
