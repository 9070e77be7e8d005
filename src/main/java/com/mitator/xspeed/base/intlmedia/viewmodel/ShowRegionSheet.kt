/*
 * Reducer that opens the region sheet and copies the current selection through to the new state.
 */
package com.mitator.xspeed.base.intlmedia.viewmodel

internal object ShowRegionSheet : (IntlMediaState) -> IntlMediaState {
    override fun invoke(state: IntlMediaState): IntlMediaState {
        return state.copy(
            selectedRegionKey = state.selectedRegionKey,
            showRegionSheet = true,
        )
    }
}
