/*
 * State reducer that sets isLoading to true and leaves all other fields unchanged.
 */
package com.mitator.xspeed.base.intlmedia.viewmodel

object MarkInitialized : (IntlMediaState) -> IntlMediaState {
    override fun invoke(state: IntlMediaState) = state.copy(isLoading = true)
}
