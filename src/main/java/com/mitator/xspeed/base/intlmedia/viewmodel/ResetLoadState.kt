/*
 * State reducer that sets isLoading to false and copies all other fields unchanged.
 */
package com.mitator.xspeed.base.intlmedia.viewmodel

object ResetLoadState : (IntlMediaState) -> IntlMediaState {
    override fun invoke(state: IntlMediaState): IntlMediaState = state.copy(
        isLoading = false,
    )
}
