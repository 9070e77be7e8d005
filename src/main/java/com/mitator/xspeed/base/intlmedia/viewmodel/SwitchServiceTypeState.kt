/*
 * Reducer that sets service type and status together and stores the detail string as the selected
 * region key.
 */
package com.mitator.xspeed.base.intlmedia.viewmodel

import com.mitator.xspeed.base.intlmedia.entity.AccelerateStatus
import com.mitator.xspeed.base.intlmedia.entity.ServiceType

internal class SwitchServiceTypeState(
    private val status: AccelerateStatus,
    private val serviceType: ServiceType,
    private val detail: String,
) : (IntlMediaState) -> IntlMediaState {
    override fun invoke(state: IntlMediaState): IntlMediaState {
        // Only CONNECTED gives 1f. IDLE and CONNECTING both reset progress to 0f, unlike
        // UpdateAccelerateStatus.
        val progress = if (status == AccelerateStatus.CONNECTED) 1f else 0f
        return state.copy(
            serviceType = serviceType,
            accelerateStatus = status,
            accelerateProgress = progress,
            selectedRegionKey = detail,
        )
    }
}
