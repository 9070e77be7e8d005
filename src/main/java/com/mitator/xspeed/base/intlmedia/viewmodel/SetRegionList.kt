package com.mitator.xspeed.base.intlmedia.viewmodel

import unnamed.RegionInfo

class SetRegionList(private val list: List<RegionInfo>) : (IntlMediaState) -> IntlMediaState {
    /**
     * Replaces regionList with the given list; nothing is merged with the previous one.
     */
    override fun invoke(state: IntlMediaState): IntlMediaState = state.copy(regionList = list)
}
