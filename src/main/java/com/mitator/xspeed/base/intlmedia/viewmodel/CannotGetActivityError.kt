/*
 * Produces a ShowToast state carrying the localized cannot-get-activity message, which is read
 * from the app context on each invoke.
 */
package com.mitator.xspeed.base.intlmedia.viewmodel

import com.mitator.xspeed.core.MnaContext
import unnamed.R

object CannotGetActivityError : () -> AccelerateState {
    override fun invoke(): AccelerateState {
        val message = MnaContext.appContext.getString(R.string.intl_media_cannot_get_activity)
        return AccelerateState.ShowToast(message)
    }
}
