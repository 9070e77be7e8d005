package com.mitator.xspeed.base.intlmedia.viewmodel

/**
 * Replaces progress as given; the value is not clamped to 0..1.
 */
internal class UpdateAccelerateProgress(
    private val progress: Float
) : (IntlMediaState) -> IntlMediaState {
    override fun invoke(state: IntlMediaState): IntlMediaState {
        return state.copy(
            accelerateProgress = progress,
        )
    }
}
