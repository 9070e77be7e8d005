/*
 * Cleanup result for a Compose DisposableEffect, run when the effect leaves composition or
 * restarts on changed keys.
 */
package com.mitator.xspeed.base.tab.acc.component

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.mitator.xspeed.core.networkchange.NetworkChangeObserver

class NetworkChangeDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val networkChangeListener: NetworkChangeListener,
) : DisposableEffectResult {
    /**
     * It unregisters both the lifecycle observer and the network change listener, so neither keeps
     * updating state after the effect is gone.
     */
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
        NetworkChangeObserver.removeListener(networkChangeListener)
    }
}
