/*
 * Builds an OpenWebView state for the view model's stored URL, titled by a localized string with
 * the region's destination name, or an empty name when region is null.
 */
package com.mitator.xspeed.base.intlmedia.viewmodel

import com.mitator.xspeed.core.MnaContext
import unnamed.R
import unnamed.RegionInfo

internal class OpenSpotifyWebView(
    val region: RegionInfo?
) : () -> AccelerateState {
    override fun invoke(): AccelerateState {
        return AccelerateState.OpenWebView(
            IntlMediaViewModel.spotifyUrl, MnaContext.appContext.getString(
                R.string.intl_media_spotify_with_region,
                region?.dstName ?: ""
            )
        )
    }
}
