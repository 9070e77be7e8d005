/*
 * Disposal step for the region selection sheet's effect: it closes the primary fd and the
 * secondary fd when each is positive. It then releases the secondary network if one is still
 * recorded.
 */
package com.mitator.xspeed.base.intlmedia.compose

import android.net.Network
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.talrolor.mnanetcomm.wrapper.NetComm
import unnamed.NetworkBinder
import unnamed.ViceNetworkManager

internal class RegionSelectionSheetDisposable(
    private val fdDelegate: MutableState<Int>,
    private val viceFdDelegate: MutableState<Int>,
    private val viceNetworkDelegate: MutableState<Network?>
) : DisposableEffectResult {
    override fun dispose() {
        // 清理直连测速 fd
        if (fdDelegate.value > 0) {
            NetComm.closeFd(fdDelegate.value)
        }

        // 清理备道 fd
        if (viceFdDelegate.value > 0) {
            // The secondary fd goes through NetworkBinder.bindSocket first, then is closed.
            NetworkBinder.bindSocket(viceFdDelegate.value)
            NetComm.closeFd(viceFdDelegate.value)
        }

        // 放弃备道网络
        if (viceNetworkDelegate.value != null) {
            // This check is separate from the fd checks, so a recorded network is released even
            // when no secondary fd was stored.
            ViceNetworkManager.release()
        }
    }
}
