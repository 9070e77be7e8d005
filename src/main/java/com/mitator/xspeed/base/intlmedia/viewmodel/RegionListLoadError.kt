/*
 * Produces a ShowToast state carrying the localized region-list-load-failure message, which is
 * read from the app context on each invoke.
 */
package com.mitator.xspeed.base.intlmedia.viewmodel

import com.mitator.xspeed.core.MnaContext
import unnamed.R

object RegionListLoadError : () -> AccelerateState {
    override fun invoke(): AccelerateState {
        val message = MnaContext.appContext.getString(R.string.intl_media_failed_to_load_region_list)
        return AccelerateState.ShowToast(message)
    }
}
