/*
 * Produces a ShowToast state carrying the localized please-enable-acceleration-first message,
 * which is read from the app context each time it is invoked.
 */
package com.mitator.xspeed.base.intlmedia.viewmodel

import com.mitator.xspeed.core.MnaContext
import unnamed.R

object ShowEnableAccelerationFirstError : () -> AccelerateState {
    override fun invoke(): AccelerateState {
        val message = MnaContext.appContext.getString(R.string.intl_media_please_enable_acceleration_first)
        return AccelerateState.ShowToast(message)
    }
}
