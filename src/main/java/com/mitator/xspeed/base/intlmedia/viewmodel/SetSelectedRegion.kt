/*
 * Reducer that commits the region key, drops the temporary choice and closes the region sheet in
 * one copy.
 */
package com.mitator.xspeed.base.intlmedia.viewmodel

class SetSelectedRegion(private val name: String) : (IntlMediaState) -> IntlMediaState {
    override fun invoke(state: IntlMediaState): IntlMediaState = state.copy(
        selectedRegionKey = name,
        tempSelectedRegionKey = null,
        showRegionSheet = false,
    )
}
