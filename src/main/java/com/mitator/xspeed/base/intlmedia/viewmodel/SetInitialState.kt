/*
 * Reducer that seeds state from loaded values: it applies the status and selected region, ends
 * loading, and marks a service as first-time when its stored value is null.
 */
package com.mitator.xspeed.base.intlmedia.viewmodel

import com.mitator.xspeed.base.intlmedia.entity.AccelerateStatus

class SetInitialState(
    private val firstValue: String?,
    private val secondValue: String?,
    private val status: AccelerateStatus,
    private val label: String?,
) : (IntlMediaState) -> IntlMediaState {
    /**
     * Progress is 1 only for CONNECTED and 0 otherwise; for example, firstValue null and
     * secondValue "x" give isFirstTimeNetflix true and isFirstTimeSpotify false.
     */
    override fun invoke(state: IntlMediaState): IntlMediaState = state.copy(
        accelerateStatus = status,
        accelerateProgress = if (status == AccelerateStatus.CONNECTED) 1f else 0f,
        selectedRegionKey = label,
        isLoading = false,
        isFirstTimeNetflix = (firstValue == null),
        isFirstTimeSpotify = (secondValue == null),
    )
}
