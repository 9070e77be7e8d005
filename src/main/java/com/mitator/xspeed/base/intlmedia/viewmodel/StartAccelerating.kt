/*
 * Reducer that sets only showRegionSheet to true; no other field changes.
 */
package com.mitator.xspeed.base.intlmedia.viewmodel

internal object StartAccelerating : (IntlMediaState) -> IntlMediaState {
    override fun invoke(state: IntlMediaState): IntlMediaState {
        return state.copy(
            showRegionSheet = true,
        )
    }
}
