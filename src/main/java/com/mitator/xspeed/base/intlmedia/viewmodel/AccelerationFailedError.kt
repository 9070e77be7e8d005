/*
 * Builds an AccelerateFailed state whose message is the localized acceleration-failed text
 * formatted with the result code passed in.
 */
package com.mitator.xspeed.base.intlmedia.viewmodel

import com.mitator.xspeed.core.MnaContext
import unnamed.R

class AccelerationFailedError(private val code: Int?) : () -> AccelerateState {
    override fun invoke(): AccelerateState {
        val message = MnaContext.appContext.getString(R.string.intl_media_acceleration_failed_error_code, code)
        return AccelerateState.AccelerateFailed(message)
    }
}
