package com.mitator.xspeed.base.intlmedia.viewmodel

import unnamed.RegionInfo

/**
 * The one-off effects IntlMediaViewModel emits, each built into the AccelerateState that
 * IntlMediaEffectCollector shows (a toast, a failure message, or the Spotify web page).
 */
internal object AccelerateEffect {
    /** The region list could not be loaded when the page started. */
    val InitializeFailed: AccelerateState
        get() = RegionListLoadError()

    /** A later reload of the region list failed. */
    val RegionLoadFailed: AccelerateState
        get() = RegionListLoadFailedToast()

    /** Acceleration needs an Activity and the page has none. */
    val ActivityMissing: AccelerateState
        get() = CannotGetActivityToast()

    /** Start was pressed with no region chosen. */
    val MissingRegionSelection: AccelerateState
        get() = PleaseSelectRegionError()

    /** The Spotify site was asked for before acceleration was on. */
    val SpotifyAccelerateRequired: AccelerateState
        get() = ShowEnableAccelerationFirstError()

    fun OpenSpotifyWebsite(region: RegionInfo?): AccelerateState = OpenSpotifyWebView(region)()
}
