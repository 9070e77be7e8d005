/*
 * Immutable snapshot of the international media acceleration screen, built by create() and
 * replaced by copies as it changes. Regions are held as keys and resolved against regionList on
 * demand, and canStartAccelerate checks status and key before acceleration starts.
 */
package com.mitator.xspeed.base.intlmedia.viewmodel

import com.mitator.xspeed.base.intlmedia.entity.AccelerateStatus
import com.mitator.xspeed.base.intlmedia.entity.ServiceType
import unnamed.NetworkStats
import unnamed.RegionInfo
import unnamed.UiState

/**
 * 国际媒体加速页面 UI 状态
 */
data class IntlMediaState(
    val serviceType: ServiceType,
    val accelerateStatus: AccelerateStatus,
    val accelerateProgress: Float,
    val selectedRegionKey: String?,
    val tempSelectedRegionKey: String?,
    val networkStats: NetworkStats,
    val showRegionSheet: Boolean,
    val showSpotifyGuide: Boolean,
    val showSpotifyAccelerateGuide: Boolean,
    val regionList: List<RegionInfo>,
    val isLoading: Boolean,
    val isFirstTimeNetflix: Boolean,
    val isFirstTimeSpotify: Boolean,
    val neverShowSpotifyAccelerateGuide: Boolean,
    val startAccelerating: Boolean = false
) : UiState {

    companion object {
        /**
         * Starts on Netflix with nothing selected, an empty region list and both first-time flags
         * true, while startAccelerating keeps its false default.
         */
        fun create(): IntlMediaState = IntlMediaState(
            serviceType = ServiceType.NETFLIX,
            accelerateStatus = AccelerateStatus.IDLE,
            accelerateProgress = 0f,
            selectedRegionKey = null,
            tempSelectedRegionKey = null,
            networkStats = NetworkStats(),
            showRegionSheet = false,
            showSpotifyGuide = false,
            showSpotifyAccelerateGuide = false,
            regionList = emptyList(),
            isLoading = false,
            isFirstTimeNetflix = true,
            isFirstTimeSpotify = true,
            neverShowSpotifyAccelerateGuide = false
        )
    }

    /**
     * Null when no key is chosen or the key matches no entry in regionList, as while the list is
     * still empty; the first clbKey match wins.
     */
    val selectedRegion: RegionInfo? get() =
        selectedRegionKey?.let { key -> regionList.find { it.clbKey == key } }
    /**
     * Uses the same lookup as selectedRegion, but for the pending key, so it can differ from the
     * applied region.
     */
    fun getTempSelectedRegion(): RegionInfo? =
        tempSelectedRegionKey?.let { key -> regionList.find { it.clbKey == key } }
    /**
     * Example: IDLE with key "us" gives true, while any other status or a null key gives false.
     * The key is not checked against regionList, so this can be true while selectedRegion is null.
     */
    fun canStartAccelerate(): Boolean = accelerateStatus == AccelerateStatus.IDLE && selectedRegionKey != null
}
