package com.mitator.xspeed.base.intlmedia.viewmodel

object HideSpotifyGuide : (IntlMediaState) -> IntlMediaState {
    /**
     * Only showSpotifyGuide is cleared; other state is carried over unchanged.
     */
    override fun invoke(state: IntlMediaState): IntlMediaState = state.copy(showSpotifyGuide = false)
}
