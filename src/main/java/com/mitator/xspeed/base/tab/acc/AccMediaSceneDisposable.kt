/*
 * Cleanup result for a DisposableEffect: when the effect leaves composition it sends Retry to the
 * view model and detaches the lifecycle observer from its owner, so that observer stops getting
 * events.
 */
package com.mitator.xspeed.base.tab.acc

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.mitator.xspeed.base.tab.acc.media.AccEvent
import com.mitator.xspeed.base.tab.acc.media.AccMediaViewModel

class AccMediaSceneDisposable(
    val viewModel: AccMediaViewModel,
    val lifecycleOwner: LifecycleOwner,
    val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.sendEvent(AccEvent.Retry)
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
