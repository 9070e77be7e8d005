/*
 * Gson-mapped, Serializable model of a scanned QR payload. It holds a type string and per-platform
 * route strings, and isPayment checks the type against the PAYMENT constant.
 */
package com.mitator.xspeed.base.qrcodepclogin.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class QrcodePaymentInfo : Serializable {

    companion object {
        const val PAYMENT = "payment"
    }

    @SerializedName("type")
    var type: String? = null

    @SerializedName("route")
    var route: RouteInfo? = null

    class RouteInfo : Serializable {
        @SerializedName("ios")
        var ios: String? = null

        @SerializedName("android")
        var android: String? = null

        override fun toString(): String {
            return "RouteInfo(ios=$ios, android=$android)"
        }

    }

    /**
     * The match is exact and case-sensitive, so a null or differently cased type gives false.
     */
    fun isPayment(): Boolean {
        return type == PAYMENT
    }


    override fun toString(): String {
        return "QrcodePaymentInfo(type=$type, route=$route)"
    }

}
