/*
 * Reducer that clears both the guide flag and the accelerating flag in one copy.
 */
package com.mitator.xspeed.base.intlmedia.viewmodel

internal object ResetAccelerateState : (IntlMediaState) -> IntlMediaState {
    override fun invoke(state: IntlMediaState): IntlMediaState {
        return state.copy(
            showSpotifyGuide = false,
            startAccelerating = false,
        )
    }
}
