package com.mitator.xspeed.base.intlmedia.viewmodel

object ResetSpotifyGuideState : (IntlMediaState) -> IntlMediaState {
    /**
     * Same change as HideSpotifyGuide: only showSpotifyGuide becomes false.
     */
    override fun invoke(state: IntlMediaState): IntlMediaState = state.copy(
        showSpotifyGuide = false,
    )
}
