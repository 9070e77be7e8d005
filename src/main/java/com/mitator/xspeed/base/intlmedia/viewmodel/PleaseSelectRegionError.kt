/*
 * Produces a ShowToast state carrying the localized please-select-region message, which is read
 * from the app context on each invoke.
 */
package com.mitator.xspeed.base.intlmedia.viewmodel

import com.mitator.xspeed.core.MnaContext
import unnamed.R

object PleaseSelectRegionError : () -> AccelerateState {
    override fun invoke(): AccelerateState {
        val message = MnaContext.appContext.getString(R.string.intl_media_please_select_region)
        return AccelerateState.ShowToast(message)
    }
}
