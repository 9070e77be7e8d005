/*
 * Reducer that sets only startAccelerating to true, leaving other fields as they were.
 */
package com.mitator.xspeed.base.intlmedia.viewmodel

internal object MarkStartAccelerate : (IntlMediaState) -> IntlMediaState {
    override fun invoke(state: IntlMediaState): IntlMediaState {
        return state.copy(
            startAccelerating = true,
        )
    }
}
