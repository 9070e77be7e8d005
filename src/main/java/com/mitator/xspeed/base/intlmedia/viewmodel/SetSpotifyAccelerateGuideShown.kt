/*
 * Reducer that always hides the Spotify accelerate guide and stores show as the never-show flag.
 */
package com.mitator.xspeed.base.intlmedia.viewmodel

class SetSpotifyAccelerateGuideShown(private val show: Boolean) : (IntlMediaState) -> IntlMediaState {
    override fun invoke(state: IntlMediaState): IntlMediaState = state.copy(
        showSpotifyAccelerateGuide = false,
        neverShowSpotifyAccelerateGuide = show,
    )
}
