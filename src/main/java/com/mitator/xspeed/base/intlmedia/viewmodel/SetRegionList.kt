package com.mitator.xspeed.base.intlmedia.viewmodel

import unnamed.RegionInfo

class SetRegionList(private val list: List<RegionInfo>) : (IntlMediaState) -> IntlMediaState {
    /**
     * Replaces regionList with the given list; nothing is merged with the previous one.
     * Loading ends even when the list is empty.
     */
    override fun invoke(state: IntlMediaState): IntlMediaState = state.copy(regionList = list, isLoading = false)
}
