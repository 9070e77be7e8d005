package com.mitator.xspeed.base.intlmedia.viewmodel

import unnamed.RegionInfo

internal class SetRegionList(
    private val result: List<RegionInfo>,
) : (IntlMediaState) -> IntlMediaState {
    /**
     * Loading ends even when the result is empty; the old list is discarded.
     */
    override fun invoke(state: IntlMediaState): IntlMediaState {
        return state.copy(
            regionList = result,
            isLoading = false,
        )
    }
}
