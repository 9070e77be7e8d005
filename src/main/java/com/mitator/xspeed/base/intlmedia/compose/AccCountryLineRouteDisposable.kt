/*
 * Used as the result of a DisposableEffect: on dispose it removes the given observer from the
 * owner's lifecycle.
 */
package com.mitator.xspeed.base.intlmedia.compose

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class AccCountryLineRouteDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
