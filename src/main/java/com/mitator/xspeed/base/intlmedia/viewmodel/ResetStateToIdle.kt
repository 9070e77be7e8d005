/*
 * State reducer that returns accelerateStatus to IDLE and leaves accelerateProgress and every
 * other field untouched.
 */
package com.mitator.xspeed.base.intlmedia.viewmodel

import com.mitator.xspeed.base.intlmedia.entity.AccelerateStatus

object ResetStateToIdle : (IntlMediaState) -> IntlMediaState {
    override fun invoke(state: IntlMediaState): IntlMediaState = state.copy(
        accelerateStatus = AccelerateStatus.IDLE,
    )
}
