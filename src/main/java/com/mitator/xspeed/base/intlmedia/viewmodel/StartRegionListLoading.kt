/*
 * Reducer that sets the loading flag to true, leaving other fields untouched.
 */
package com.mitator.xspeed.base.intlmedia.viewmodel

internal object StartRegionListLoading : (IntlMediaState) -> IntlMediaState {
    override fun invoke(state: IntlMediaState): IntlMediaState {
        return state.copy(
            isLoading = true,
        )
    }
}
