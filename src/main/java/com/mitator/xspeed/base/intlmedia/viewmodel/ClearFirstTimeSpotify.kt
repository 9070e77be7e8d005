package com.mitator.xspeed.base.intlmedia.viewmodel

object ClearFirstTimeSpotify : (IntlMediaState) -> IntlMediaState {
    /**
     * Sets isFirstTimeSpotify to false; all other fields are carried over by copy.
     */
    override fun invoke(state: IntlMediaState) = state.copy(
        isFirstTimeSpotify = false,
    )
}
