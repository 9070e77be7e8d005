package com.mitator.xspeed.base.intlmedia.viewmodel

object ClearFirstTimeNetflix : (IntlMediaState) -> IntlMediaState {
    /**
     * Sets isFirstTimeNetflix to false; every other field, including selectedRegionKey, is kept.
     */
    override fun invoke(state: IntlMediaState): IntlMediaState = state.copy(
        isFirstTimeNetflix = false,
    )
}
