/*
 * Reducer that replaces the selected region key with the given key, without checking it exists.
 */
package com.mitator.xspeed.base.intlmedia.viewmodel

internal class SelectRegion(
    val regionKey: String
) : (IntlMediaState) -> IntlMediaState {
    override fun invoke(state: IntlMediaState): IntlMediaState {
        return state.copy(
            selectedRegionKey = regionKey,
        )
    }
}
