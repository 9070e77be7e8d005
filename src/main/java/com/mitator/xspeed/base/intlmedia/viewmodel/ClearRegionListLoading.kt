/*
 * Reducer that clears only the loading flag, copying every other state field unchanged.
 */
package com.mitator.xspeed.base.intlmedia.viewmodel

internal object ClearRegionListLoading : (IntlMediaState) -> IntlMediaState {
    override fun invoke(state: IntlMediaState): IntlMediaState {
        return state.copy(
            isLoading = false,
        )
    }
}
