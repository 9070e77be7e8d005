package com.mitator.xspeed.base.intlmedia.viewmodel

object ResetConfirmSelection : (IntlMediaState) -> IntlMediaState {
    /**
     * Sets isSecondValueNull to false; all other fields are carried over by copy.
     */
    override fun invoke(state: IntlMediaState) = state.copy(
        isFirstTimeSpotify = false,
    )
}
