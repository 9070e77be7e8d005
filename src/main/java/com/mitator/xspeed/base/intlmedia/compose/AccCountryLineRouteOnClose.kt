/*
 * A close handler that hides the view by clearing shown, then runs the optional callback if it is
 * not null.
 */
package com.mitator.xspeed.base.intlmedia.compose

import androidx.compose.runtime.MutableState

internal class AccCountryLineRouteOnClose(
    private val onClose: (() -> Unit)?,
    private val shown: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        shown.value = false
        onClose?.invoke()
    }
}
