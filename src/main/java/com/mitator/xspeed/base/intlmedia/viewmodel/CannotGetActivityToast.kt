/*
 * Builds a ShowToast state whose message is the localized cannot-get-activity string from the
 * application context.
 */
package com.mitator.xspeed.base.intlmedia.viewmodel

import com.mitator.xspeed.core.MnaContext
import unnamed.R

internal object CannotGetActivityToast : () -> AccelerateState {
    override fun invoke(): AccelerateState {
        return AccelerateState.ShowToast(
            message = MnaContext.appContext.getString(R.string.intl_media_cannot_get_activity)
        )
    }
}
