/*
 * Removes the given lifecycle observer from its owner when disposed, meant to be returned from a
 * DisposableEffect that added that observer.
 */
package com.mitator.xspeed.base.game.diagnose.compose

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class GameDiagnoseClbLineRouteDisposer(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
