/*
 * Gson model of the availability reply; AvailabilityApi treats only is_available == 1 as
 * available.
 */
package com.mitator.xspeed.base.tab.acc.xriver.availability

import com.google.gson.annotations.SerializedName
import unnamed.BaseResponse

/**
 * API 响应对象
 */
class AvailabilityResponse : BaseResponse() {

    @SerializedName("content")
    var content: Content? = null

    class Content {
        @SerializedName("is_available")
        var isAvailable: Int? = null

    }
}
