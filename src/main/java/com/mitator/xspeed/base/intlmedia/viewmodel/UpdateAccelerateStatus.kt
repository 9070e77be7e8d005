/*
 * Reducer that sets the accelerate status and derives a matching progress value from it.
 */
package com.mitator.xspeed.base.intlmedia.viewmodel

import com.mitator.xspeed.base.intlmedia.entity.AccelerateStatus

internal class UpdateAccelerateStatus(
    private val status: AccelerateStatus,
) : (IntlMediaState) -> IntlMediaState {
    override fun invoke(state: IntlMediaState): IntlMediaState {
        // CONNECTING keeps the current progress so values set by UpdateAccelerateProgress survive.
        // IDLE resets to 0f and CONNECTED forces 1f.
        val progress = when (status) {
            AccelerateStatus.IDLE -> 0f
            AccelerateStatus.CONNECTED -> 1f
            AccelerateStatus.CONNECTING -> state.accelerateProgress
        }
        return state.copy(
            accelerateStatus = status,
            accelerateProgress = progress,
        )
    }
}
