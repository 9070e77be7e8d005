package com.mitator.xspeed.base.intlmedia.viewmodel

object ClearSelectedRegion : (IntlMediaState) -> IntlMediaState {
    /**
     * Sets isFirstValueNull to false; every other field, including selectedRegionName, is kept.
     */
    override fun invoke(state: IntlMediaState): IntlMediaState = state.copy(
        isFirstTimeNetflix = false,
    )
}
