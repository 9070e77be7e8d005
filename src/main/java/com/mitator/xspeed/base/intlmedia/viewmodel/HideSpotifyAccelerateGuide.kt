/*
 * State reducer that clears showSpotifyAccelerateGuide; copy carries every other field over
 * unchanged.
 */
package com.mitator.xspeed.base.intlmedia.viewmodel

object HideSpotifyAccelerateGuide : (IntlMediaState) -> IntlMediaState {
    override fun invoke(state: IntlMediaState): IntlMediaState = state.copy(showSpotifyAccelerateGuide = false)
}
