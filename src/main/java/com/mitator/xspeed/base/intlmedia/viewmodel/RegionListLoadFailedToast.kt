/*
 * Builds a ShowToast state whose message is the localized failed-to-load-region-list string, read
 * from the application context at each call.
 */
package com.mitator.xspeed.base.intlmedia.viewmodel

import com.mitator.xspeed.core.MnaContext
import unnamed.R

internal object RegionListLoadFailedToast : () -> AccelerateState {
    override fun invoke(): AccelerateState {
        return AccelerateState.ShowToast(
            message = MnaContext.appContext.getString(R.string.intl_media_failed_to_load_region_list)
        )
    }
}
