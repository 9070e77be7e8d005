package com.mitator.xspeed.base.intlmedia.viewmodel

object HideRegionSheet : (IntlMediaState) -> IntlMediaState {
    /**
     * Closing the sheet also drops tempSelectedRegionKey; selectedRegionKey is left as it was.
     */
    override fun invoke(state: IntlMediaState): IntlMediaState = state.copy(
        tempSelectedRegionKey = null,
        showRegionSheet = false,
    )
}
